/*
 * Response model whose data is a page of exchange records together with pagination.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class ExchangeInfoHybris extends HybrisBase {
    public ExchangeInfoListData data;
}
