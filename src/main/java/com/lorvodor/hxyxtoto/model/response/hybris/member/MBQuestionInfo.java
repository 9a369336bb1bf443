/*
 * Questionnaire answers, held as a slowCardType code plus lists of selected items grouped by body
 * system, all filled directly through public fields.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import java.util.List;

public class MBQuestionInfo {

  public String slowCardType;
  public List<String> slowCardKind;

  public String cancer;

  public String tuberculosis;
  public List<String> urinary;

  public List<String> heartHeadBlood;
  public String other;

  public List<String> blood;
  public List<String> breathe;

  public String tumour;
  public String organTransplant;

  public List<String> digestiveSystem;
  public List<String> rheumatism;

  public List<String> endocrine;
  public List<String> skin;

  public List<String> facial;
  public List<String> spirit;

  public List<String> gynaecology;
  public List<String> immune;

  public List<String> nerve;
  public List<String> baby;

  /**
   * Turns slowCardType codes Z001 to Z006 into 1 to 6, so Z004 gives 4; Z007 and any unlisted code
   * give 0. A null slowCardType makes the String switch throw NullPointerException, so the field
   * must be set before calling.
   */
  public int slowCardTypeSelecton() {
    int i = 0;
    switch (slowCardType) {
      case "Z001":
        i = 1;
        break;
      case "Z002":
        i = 2;
        break;
      case "Z003":
        i = 3;
        break;
      case "Z004":
        i = 4;
        break;
      case "Z005":
        i = 5;
        break;
      case "Z006":
        i = 6;
        break;
      case "Z007":
        i = 0;
        break;
    }
    return i;
  }
}
