/*
 * Extends PHPBase with an ArticleListData page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 健康资讯列表
 */

public class ArticleListPHP extends PHPBase {
    public ArticleListData data;
}
