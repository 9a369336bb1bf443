/*
 * Pairs one page of MyFreeProduct entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 我的免费申领列表
 */

public class MyFreeProductListData {
    public List<MyFreeProduct> myfree;
    public PageInfo pageinfo;
}
