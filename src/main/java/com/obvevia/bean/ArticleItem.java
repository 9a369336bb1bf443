package com.obvevia.bean;

/**
 * 文章列表条目（没有字段被读取）
 */
public class ArticleItem {
}
