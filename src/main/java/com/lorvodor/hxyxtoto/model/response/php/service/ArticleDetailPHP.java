/*
 * Extends PHPBase with one ArticleDetail plus the list of RecommendProduct goods that accompany
 * it.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

/**
 * 健康资讯详情
 */

public class ArticleDetailPHP extends PHPBase {
    public ArticleDetail articledata;
    public List<RecommendProduct> goodsdata;
}
