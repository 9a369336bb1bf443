/*
 * Response model in which products are reached as data.productList.products and page info as
 * data.pagination.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * Model
 *
 */
public class IntegralProductListHybris extends HybrisBase {
    public IntegralProductListData data;
}
