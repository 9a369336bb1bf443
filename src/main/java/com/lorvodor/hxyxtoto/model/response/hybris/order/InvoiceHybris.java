/*
 * Response envelope from HybrisBase whose payload is a single Invoice.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class InvoiceHybris extends HybrisBase {
    public Invoice data;
}
