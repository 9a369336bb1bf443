/*
 * Wraps a list of IntegralDetailInfo products, without pagination.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * Model
 *
 */
public class IntegralProductList {
    public List<IntegralDetailInfo> products;
}
