/*
 * Pairs one page of Doctor entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 医生列表数据
 */

public class DoctorListData {
    public List<Doctor> doctorlist;
    public PageInfo pageinfo;
}
