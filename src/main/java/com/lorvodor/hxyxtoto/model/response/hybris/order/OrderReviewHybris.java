/*
 * Review of a whole order: three integer ratings, the order code and per-product reviews with
 * media.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import java.util.List;

public class OrderReviewHybris {
    public int serverRating;
    public int similarRating;
    public int logisticsRating;
    public String orderCode;
    public List<ProductReviewExpand> productReviewExpandList;
    public Boolean isAdditionalReview;
}
