/*
 * Prescription order details kept as plain public fields: patient, doctor, hospital and pharmacist
 * data, the first and second check results, and lists of prescribed products and images.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.prescription;

import java.util.List;

public class PrescrOrderInfo {


    /**
     * Age and sex are ints with no range checks, while every date and time field below stays an
     * unparsed string.
     */
    public int age;
    public String checkDesc;
    public String checkResultId;
    public String checkStatus;
    public String checkTime;
    public String checkUser;
    public String diagnoseResult;
    public String doctorName;
    public String doctorsAdvice;
    public String hospitalName;
    public String idCard;
    public String importTime;
    public String mobile;
    public String name;
    public String pharmacistName;
    public String prescribeDate;
    public String prescripNo;
    public String prescripSid;
    public String remark;
    public String secondCheckDesc;
    public String secondCheckTime;
    public String secondCheckUser;
    public int sex;
    public String yxtStoreId;
    public List<PrescrOrderProducts> prescrOrderProducts;
    public List<PreImage> images;
}
