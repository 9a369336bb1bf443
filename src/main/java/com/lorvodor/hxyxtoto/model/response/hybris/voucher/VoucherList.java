/*
 * Wrapper whose voucherDTOs list holds the vouchers of a VoucherHybris response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.voucher;

import java.util.List;

public class VoucherList {
    public List<Voucher> voucherDTOs;
}
