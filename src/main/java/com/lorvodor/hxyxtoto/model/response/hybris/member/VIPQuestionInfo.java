/*
 * Profile and questionnaire answers kept as code strings, with four helpers that turn
 * single-choice codes into indexes. Each helper switches on its String field, so that field must
 * be non-null or the call throws NullPointerException.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.member;

import java.util.List;

public class VIPQuestionInfo {
  public String name;
  public String sex;
  public String birthDay;
  public String idCardNumber;
  public String provinceCode;
  public String provinceName;
  public String cityCode;
  public String cityName;
  public String countyCode;
  public String countyName;
  public String street;
  public String occupation;
  public String medicalInsuranceType;//Z001 - Z009 默认0
  public String mankaType;//Z001 - Z007 默认7
  public List<String> mankabingzhong;
  public String joinActiveTime;//Z0001 - Z0004 默认0
  public List<String> hopeInfoReceiveType;
  public List<String> collectiveActivities;
  public List<String> allergicHistory;
  public List<String> healthCareNeeds;
  public List<String> healthInformation;


  /**
   * Z001 to Z008 give 1 to 8, which leaves index 0 for an empty or unknown occupation; for
   * example, Z003 gives 3.
   */
  public int jobSelection() {
    int i = 0;
    switch (occupation) {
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
        i = 7;
        break;
      case "Z008":
        i = 8;
        break;
      case "":
        i = 0;
        break;
    }
    return i;
  }

  /**
   * Zero-based: Z001 to Z009 give 0 to 8, so Z005 gives 4. Unknown codes also fall back to 0, the
   * same index as Z001.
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

  /**
   * Z001 to Z007 give 0 to 6; any other code keeps the default 7, one past the last listed index.
   */
  public int mkType() {
    int i = 7;
    switch (mankaType) {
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
    }
    return i;
  }


  /**
   * These codes have four digits: Z0001 to Z0004 give 0 to 3. A three-digit code such as Z001
   * matches nothing and gives 0.
   */
  public int joinActiveTimeSelecton() {
    int i = 0;
    switch (joinActiveTime) {
      case "Z0001":
        i = 0;
        break;
      case "Z0002":
        i = 1;
        break;
      case "Z0003":
        i = 2;
        break;
      case "Z0004":
        i = 3;
        break;
    }
    return i;
  }

}
