/*
 * Pairs one page of Article entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 健康资讯列表数据
 */

public class ArticleListData {
    public List<Article> articlelist;
    public PageInfo pageinfo;
}
