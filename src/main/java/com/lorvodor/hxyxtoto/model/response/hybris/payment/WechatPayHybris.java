/*
 * Response wrapper that adds a WechatPayment payload, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class WechatPayHybris extends HybrisBase {
    public WechatPayment data;
}
