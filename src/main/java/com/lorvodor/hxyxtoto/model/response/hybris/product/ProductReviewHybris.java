/*
 * Response wrapper that adds a ProductComment page, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class ProductReviewHybris extends HybrisBase {
    public ProductComment data;
}
