/*
 * Promotion details: code, description, end time text and promotion type.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

public class Promotion {
    public String code;
    public String description;
    public String endDate; //结束时间
    public String promotionType;
}
