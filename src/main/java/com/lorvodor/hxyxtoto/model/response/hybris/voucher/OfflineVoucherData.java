/*
 * Wrapper whose voucherlist holds the offline vouchers of an OfflineVoucherHybris response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

import java.util.List;

public class OfflineVoucherData {
    public List<OfflineVoucher> voucherlist;
}
