package com.lorvodor.hxyxtoto.model.response.hybris.product;

/**
 * Price with both a display string and a float value.
 */
public class PromotionPrice {
    public String formattedValue;
    public float value;
}
