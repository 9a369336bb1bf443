/*
 * Product list used in the favorites response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class FavoriteProductList {
    public List<ProductBase> products;
}
