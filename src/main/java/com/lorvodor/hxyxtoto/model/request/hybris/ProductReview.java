/*
 * Request part holding one product's code, integer rating and comment text.
 */
package com.lorvodor.hxyxtoto.model.request.hybris;

public class ProductReview {
    public String productCode;
    public int rating;
    public String comment;
}
