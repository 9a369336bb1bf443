/*
 * One page of vouchers, with paging details reusing the product package's Pagination type.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;

import java.util.List;

public class VoucherInfoList {
  public List<VoucherInfo> voucherInfoDTOList;
  public Pagination pagination;
}
