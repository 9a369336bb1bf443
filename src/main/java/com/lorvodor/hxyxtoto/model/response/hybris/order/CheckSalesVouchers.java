/*
 * Plain holder for one order voucher record; its fields are public and set directly.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class CheckSalesVouchers {

    public String voucherCode;
    public String orderCode;
    public String userPhone;
    public String productName;
    public String availableTime;
}
