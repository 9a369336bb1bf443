/*
 * Extends ProductBase with points-account data: the current points as an int, a separate string
 * integral value, two boolean flags, a list of images and a float total price.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Image;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

/**
 * 积分账户信息
 */
public class IntegralAccount extends ProductBase {
    /**
     * 当前积分
     */
    public int nowIntegral;
    public String type;
    public String integral;
    public boolean hasRight;
    /**
     * 图片链接地址
     */
    public List<Image> image;
    public float totalPrices;
    public boolean isExchange;
}
