/*
 * Alipay payment payload with two plain strings, body and sign, and no logic.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

/**
 * 阿里支付
 */
public class AliPayment {

    public String body;
    public String sign;
}
