/*
 * One exchange record in which every field is a string except the float vipPrice, so quantity and
 * integral must be parsed before any arithmetic.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * ExchangeInfo
 *
 */
public class ExchangeInfo {
    public String supplierName;
    public String orderCode;
    public String quantity;
    public String integral;
    public String pcode;
    public String exchangeTime;
    public String pname;
    public float vipPrice;
}
