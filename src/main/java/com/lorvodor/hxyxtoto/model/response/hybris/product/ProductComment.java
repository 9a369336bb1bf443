/*
 * One page of product reviews together with its Pagination.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class ProductComment {
    public List<ProductReviewList> productReviewList;
    public Pagination pagination;
}
