/*
 * Response wrapper that carries a MemberInfoCompletenessBase in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MemberInfoCompletenessHybris extends HybrisBase{
  public MemberInfoCompletenessBase data;
}
