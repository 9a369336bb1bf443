/*
 * Response wrapper that adds a shipment tracking payload to the HybrisBase fields.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.logistical;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

//物流
public class LogisticalHybris extends HybrisBase{
  public LogisticalContent data;
}
