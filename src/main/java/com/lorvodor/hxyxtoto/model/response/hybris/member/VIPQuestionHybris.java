package com.lorvodor.hxyxtoto.model.response.hybris.member;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * Response wrapper whose payload is the VIP questionnaire.
 */
public class VIPQuestionHybris extends HybrisBase{
  public VIPQuestionInfo data;
}
