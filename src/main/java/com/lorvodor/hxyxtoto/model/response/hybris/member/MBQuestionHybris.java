/*
 * Response wrapper whose data field carries the MBQuestionInfo questionnaire answers.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MBQuestionHybris extends HybrisBase {
  public MBQuestionInfo data;
}
