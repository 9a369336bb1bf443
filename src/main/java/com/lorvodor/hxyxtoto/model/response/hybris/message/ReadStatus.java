/*
 * Type string paired with a success flag for a read-status response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

public class ReadStatus {
  public String type;
  public boolean isSucess;
}
