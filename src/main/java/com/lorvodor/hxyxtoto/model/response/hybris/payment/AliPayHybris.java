/*
 * Response wrapper that adds an AliPayment payload, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class AliPayHybris extends HybrisBase {
    public AliPayment data;
}
