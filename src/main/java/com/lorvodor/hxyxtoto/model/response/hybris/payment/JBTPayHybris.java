/*
 * Response wrapper that adds a JBTPayment payload, in its data field, to the fields inherited from
 * HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class JBTPayHybris extends HybrisBase {
    public JBTPayment data;
}
