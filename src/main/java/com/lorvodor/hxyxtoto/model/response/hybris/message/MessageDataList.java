/*
 * One message row: customer id, status, code, text and creation time string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

public class MessageDataList {
  public String customerId;
  public String messageStatus;
  public String messageCode;
  public String messageContent;
  public String creationtime;
}
