/*
 * Voucher list response made of the HybrisBase fields plus a VoucherList under data.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class VoucherHybris extends HybrisBase {
    public VoucherList data;
}
