/*
 * Response wrapper whose data field holds the MYQuestionInfo questionnaire list.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

//新问卷
public class MYQuestionHybris extends HybrisBase{
  public MYQuestionInfo data;
}
