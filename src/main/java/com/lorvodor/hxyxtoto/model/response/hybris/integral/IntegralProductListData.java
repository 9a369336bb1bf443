/*
 * Pairs a Pagination with the product list, which sits one level deeper as productList.products.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;

/**
 * IntegralProductListData
 *
 */
public class IntegralProductListData {

    public Pagination pagination;
    public IntegralProductList productList;
}
