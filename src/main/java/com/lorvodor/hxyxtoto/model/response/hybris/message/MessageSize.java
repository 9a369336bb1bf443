/*
 * Message count kept as a string, tagged with a type string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

public class MessageSize {
  public String messageSize;
  public String type;
}
