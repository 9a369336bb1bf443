/*
 * Response wrapper whose data field carries the YBQuestionInfo answers.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class YBQuestionHybris extends HybrisBase{
  public YBQuestionInfo data;
}
