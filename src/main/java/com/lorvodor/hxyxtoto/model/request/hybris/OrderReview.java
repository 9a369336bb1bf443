/*
 * Request body for reviewing an order: three integer ratings, per-product reviews and a flag for
 * an additional review.
 */
package com.lorvodor.hxyxtoto.model.request.hybris;

public class OrderReview {
    public String orderCode;
    public int serverRating;
    public int logisticsRating;
    public int similarRating;
    public ProductReviewDTO productReviewDTO;
    public Boolean isAdditionalReview;
}
