/*
 * Response envelope from HybrisBase carrying one Order as its payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class OrderHybris extends HybrisBase {
    public Order data;
}
