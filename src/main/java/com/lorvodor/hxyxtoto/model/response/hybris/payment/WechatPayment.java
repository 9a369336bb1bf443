/*
 * WeChat Pay result kept as plain public strings: the app and merchant ids, return and result
 * codes and message, trade type, prepay id, noce_str and sign.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

/**
 * 微信支付数据
 */
public class WechatPayment {

    public String appid;
    public String mch_id;
    public String return_msg;
    public String result_code;
    public String trade_type;
    public String prepay_id;
    public String return_code;
    public String noce_str;
    public String sign;
}
