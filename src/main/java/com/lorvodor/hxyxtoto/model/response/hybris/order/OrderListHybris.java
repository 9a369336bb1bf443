/*
 * Response envelope from HybrisBase carrying an OrderList page.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class OrderListHybris extends HybrisBase {
    public OrderList data;
}
