/*
 * Pairs a MemberInfoCompleteness header record with a type string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

public class MemberInfoCompletenessBase {
  public MemberInfoCompleteness crmHeader;
  public String type;
}
