/*
 * Currency details nested in VoucherData; a non-null isocode makes Voucher show the value as an
 * amount in 元.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

public class Currency {
    public boolean active;
    public String isocode;
    public String name;
    public String symbol;
}
