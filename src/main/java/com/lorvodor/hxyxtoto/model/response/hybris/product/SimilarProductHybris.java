/*
 * Response wrapper that adds a ProductList of similar products, in its data field, to the fields
 * inherited from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class SimilarProductHybris extends HybrisBase {
    public ProductList data;
}
