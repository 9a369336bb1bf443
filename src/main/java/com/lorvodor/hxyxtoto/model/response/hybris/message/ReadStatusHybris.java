/*
 * Response wrapper whose data field carries a ReadStatus result.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class ReadStatusHybris extends HybrisBase{
  public ReadStatus data;
}
