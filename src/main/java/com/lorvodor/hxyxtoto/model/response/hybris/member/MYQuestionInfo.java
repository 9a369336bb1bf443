/*
 * Wraps the list of NewMYQuestionInfo entries returned for this questionnaire.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import java.util.List;

//新问卷
public class MYQuestionInfo {
  public List<NewMYQuestionInfo> crmReturnDataWsDTOList;
}
