/*
 * Checkout summary response: base state plus the sub-carts and delivery modes payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 进行商品的挑选用来计算物流费用的实体类
 */
public class OrderCartListHybris extends HybrisBase {
    public OrderCartList data;
}
