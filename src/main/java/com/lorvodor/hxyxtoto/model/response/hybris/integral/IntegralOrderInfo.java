/*
 * Holds the code, message, order code and type strings exactly as returned.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * 提交订单信息IntegralOrderInfo
 *
 */
public class IntegralOrderInfo {
    public String code;
    public String msg;
    public String orderCode;
    public String type;
}
