/*
 * One entry of OfflineVoucherData.voucherlist, with every field, dates and codes included, held as
 * a raw string and not parsed here.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

public class OfflineVoucher {
    public String link_type;
    public String gen_dttime;
    public String exp_date;
    public String text;
    public String code;
    public String stage;
    public String type;
    public String gen_store;
    public String code_type;
    public String name;
}
