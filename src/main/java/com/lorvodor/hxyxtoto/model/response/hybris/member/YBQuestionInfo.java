/*
 * Holds a slowCardType code, a medicalInsuranceType code and a selected-kind list, with a helper
 * that maps each of the two codes to a selection index.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import java.util.List;

public class YBQuestionInfo {

  public String slowCardType;
  public String medicalInsuranceType;
  public List<String> slowCardKind;

  /**
   * Uses the same mapping as MBQuestionInfo: Z001 to Z006 give 1 to 6, while Z007 and unknown
   * codes give 0.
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

  /**
   * Zero-based: Z001 to Z009 give 0 to 8, and unknown codes give 0. Both helpers throw on a null
   * field.
   */
  public int medicalInsuranceTypeSelection() {
    int i = 0;
    switch (medicalInsuranceType) {
      case "Z001":
        i = 0;
        break;
      case "Z002":
        i = 1;
        break;
      case "Z003":
        i = 2;
        break;
      case "Z004":
        i = 3;
        break;
      case "Z005":
        i = 4;
        break;
      case "Z006":
        i = 5;
        break;
      case "Z007":
        i = 6;
        break;
      case "Z008":
        i = 7;
        break;
      case "Z009":
        i = 8;
        break;
    }
    return i;
  }
}
