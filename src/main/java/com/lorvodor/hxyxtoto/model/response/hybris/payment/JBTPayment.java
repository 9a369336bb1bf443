/*
 * Payment payload made of a type string and a value string, read without any parsing or checks
 * here.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.payment;

public class JBTPayment {

    public String type;
    public String value; // 当type为3时，value为url，其余情况value为json
}
