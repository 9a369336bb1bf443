/*
 * Voucher details read by Voucher.getVoucherValue: value is formatted as an amount when currency
 * has an isocode, and otherwise feeds the 折 computation.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

public class VoucherData {
    public Currency currency;
    public String description;
    public String code;
    public float value;
    public boolean freeShipping;
    public String name;
    public String valueString;
}
