/*
 * Response wrapper whose data field carries one MessageDate page.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MessageHybris extends HybrisBase {
  public MessageDate data;
}
