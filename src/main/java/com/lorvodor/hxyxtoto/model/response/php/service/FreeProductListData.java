/*
 * Pairs one page of FreeProduct entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 免费领取列表数据
 */

public class FreeProductListData {
    public List<FreeProduct> freegoodslist;
    public PageInfo pageinfo;
}
