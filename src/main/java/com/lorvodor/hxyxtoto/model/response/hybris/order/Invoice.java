/*
 * Invoice details attached to an order, all kept as strings including the date; Order holds one.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class Invoice {
    public String invoiceNumber;
    public String invoiceFlushNumber;
    public String invoicedName;
    /**
     * 发票抬头
     */
    public String invoicedTitle;
    public String invoiceCode;
    public String checkCode;
    public String invoiceDate;
}
