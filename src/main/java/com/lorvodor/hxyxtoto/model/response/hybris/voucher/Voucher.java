/*
 * Holds one voucher from VoucherList and builds two display strings from it: a usage period from
 * its start and end times, and a face value from its VoucherData. Both getters start from an empty
 * builder and return an empty string when there is nothing to show.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

import com.lorvodor.hxyxtoto.utils.DateUtils;

import java.text.DecimalFormat;

public class Voucher {
    public boolean invalid;
    public String userDesc;
    public boolean used;
    public String voucherCode;
    public String endTime;
    public String startTime;
    public String valueString;
    public boolean expired;
    public VoucherData voucherData;

    /**
     * Returns an empty string when both dates convert to null. Otherwise a missing side is filled
     * with a placeholder; for example, only a start date gives the start date, then " ~ ", then
     * 未来.
     */
    public String getVoucherTime() {
        StringBuilder content = new StringBuilder("");
        String start = DateUtils.getVoucherDate(startTime);
        String end = DateUtils.getVoucherDate(endTime);
        if (start != null || end != null) {
            content.append("使用时间：");
            content.append(start == null ? "从前" : start);
            content.append(" ~ ");
            content.append(end == null ? "未来" : end);
        }

        return content.toString();
    }

    /**
     * With a currency isocode, value 5 gives "5.00元". Without one, value is taken off 100 and
     * divided by 10, so 20 gives (100 - 20) / 10 = 8.0 and the result "8.0折".
     */
    public String getVoucherValue() {
        StringBuilder content = new StringBuilder("");
        // Without VoucherData there is no value to format, so an empty string is returned.
        if (voucherData == null) return content.toString();
        if (voucherData.currency != null && voucherData.currency.isocode != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(voucherData.value);
            content.append(p).append("元");
        } else {
            // value is a float, so the division keeps the fraction; for example, 15 gives 8.5.
            float v = (100 - voucherData.value) / 10;
            content.append(v).append("折");
        }
        return content.toString();
    }
}
