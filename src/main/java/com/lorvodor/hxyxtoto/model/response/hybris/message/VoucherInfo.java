/*
 * One voucher's display data: code, descriptions, float value, start and end time strings, and
 * flags for received, expired, currency-active and brought-out states.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

public class VoucherInfo {
  public String promotionCode;
  public String currencySymbol;
  public String description;
  public String userDesc;
  public float value;
  public String start_time;
  public String end_time;
  public boolean isReceived;
  public boolean expired;
  public String currencyName;
  public boolean currencyactive;
  public String voucherType;
  public boolean broughtOut;
}
