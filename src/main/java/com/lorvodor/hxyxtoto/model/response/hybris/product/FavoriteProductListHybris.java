/*
 * Response wrapper that adds a FavoriteProduct page, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class FavoriteProductListHybris extends HybrisBase {
    public FavoriteProduct data;
}
