/*
 * Wraps the list of product reviews, each able to carry media codes.
 */
package com.lorvodor.hxyxtoto.model.request.hybris;

import java.util.List;

public class ProductReviewDTO {
    public List<ProductReviewAddCodeList> productReviewList;
}
