/*
 * Offline voucher response made of the HybrisBase fields plus the voucher list under data.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class OfflineVoucherHybris extends HybrisBase {
    public OfflineVoucherData data;
}
