/*
 * Plain list of ProductBase items, used as the payload of the similar-products response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class ProductList {
    public List<ProductBase> products;
}
