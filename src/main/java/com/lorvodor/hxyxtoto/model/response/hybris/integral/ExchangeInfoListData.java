/*
 * Holds a list of exchange records together with the Pagination object that describes which page
 * they belong to.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;

import java.util.List;

/**
 * ExchangeInfoListData
 *
 */
public class ExchangeInfoListData {
    public List<ExchangeInfo> results;
    public Pagination pagination;
}
