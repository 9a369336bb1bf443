/*
 * Response wrapper whose data field carries the MessageSize count.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MessageSizeHybris extends HybrisBase{
  public MessageSize data;
}
