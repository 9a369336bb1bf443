/*
 * Pairs one page of Adviser entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 顾问数据
 */

public class AdviserData {
    public List<Adviser> cndoctorlist;
    public PageInfo pageinfo;
}
