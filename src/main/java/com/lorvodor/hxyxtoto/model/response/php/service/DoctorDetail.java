/*
 * Extends Doctor with major, graduate school, study record and phone, all as strings.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 医生详情
 */

public class DoctorDetail extends Doctor {
    public String major;//专业
    public String graduate;//毕业院校
    public String record;//学习经历
    public String phone;
}
