/*
 * One person's questionnaire entry as text fields, with helpers that turn the gender and feed
 * codes into selection indexes.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

public class NewMYQuestionInfo {
  public String birthday;
  public String gender;
  public String name;
  public String prepareForPregnancy;
  public String expectedDateOfConfinement;
  public String feed; // Z005 Z006 Z007 Z008

  /**
   * Z002 gives 2; Z001 and any other code give 1. A null gender throws.
   */
  public int sex() {
    int i = 1;
    switch (gender) {
      case "Z001":
        i = 1;
        break;
      case "Z002":
        i = 2;
        break;
    }
    return i;
  }

  /**
   * Z005 to Z008 give 0 to 3, so Z007 gives 2; unknown codes give 0, and a null feed throws.
   */
  public int feedCheck() {
    int select = 0;
    switch (feed) {
      case "Z005":
        select = 0;
        break;
      case "Z006":
        select = 1;
        break;
      case "Z007":
        select = 2;
        break;
      case "Z008":
        select = 3;
        break;
    }
    return select;
  }
}
