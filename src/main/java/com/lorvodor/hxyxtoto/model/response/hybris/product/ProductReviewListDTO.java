/*
 * Review list embedded in a NormalProduct detail.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class ProductReviewListDTO {
    public List<ProductReviewList> productReviewList;
}
