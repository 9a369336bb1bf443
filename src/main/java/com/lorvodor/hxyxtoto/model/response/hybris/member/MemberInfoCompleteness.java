/*
 * Flat record of per-section scores kept as strings, with a total, status and message, keyed by
 * crmCustomerId.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

public class MemberInfoCompleteness {
  public String crmCustomerId;
  public String manbing;
  public String muyin;
  public String tijian;
  public String gold;
  public String personal;
  public String total;//总分
  public String status;
  public String message;//描述

}
