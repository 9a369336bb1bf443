/*
 * Product summary with integral as an int, prices as floats, and its list of Images.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * Products
 *
 */
public class Products {
    public String productName;
    public int integral;
    public String productCode;
    public float vipPrice;
    public float originalPrice;
    public List<Images> images;
}
