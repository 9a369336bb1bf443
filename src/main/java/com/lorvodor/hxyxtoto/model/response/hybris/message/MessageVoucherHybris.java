/*
 * Response wrapper whose data field carries a VoucherInfoList page.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MessageVoucherHybris extends HybrisBase{
  public VoucherInfoList data;
}
