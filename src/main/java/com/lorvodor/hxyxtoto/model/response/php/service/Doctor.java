package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 医生
 */

public class Doctor {
    public String id;//医生id
    public String doctorname;//医生名称
    public String gender;//性别
    public String post;//职称
    public String userimg;//医生图片url
    public String skill;//擅长
    /**
     * Values such as asktime stay strings, so any arithmetic on them must parse first.
     */
    public String storecode;//门店编号，为空则无门店
    public String asktime;//可提问次数
}
