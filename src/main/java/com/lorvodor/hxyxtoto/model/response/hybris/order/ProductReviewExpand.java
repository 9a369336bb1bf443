/*
 * A ProductReview extended with attached media items, listed in OrderReviewHybris.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.request.hybris.ProductReview;

import java.util.List;

public class ProductReviewExpand extends ProductReview {
    public List<MediaWs> yxtMediaWsDTO;
}
