/*
 * Base type for service page entries: integer theme type codes, plus fields that let an entry
 * carry an address, a line number, a theme type and nested child entries of the same base type.
 * The subclasses for articles, doctors and generic entries inherit these fields, so any of them
 * can nest further entries through themeItems.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

import java.util.List;

public class ServiceItem {
    /**
     * The type codes run from 0 to 11 with no gaps or repeats, so a new code needs a value past 11
     * to stay distinct.
     */
    public static final int TYPE_FOCUS = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_DOCTOR = 3;
    public static final int TYPE_ARTICLE_HEALTHY = 4;
    public static final int TYPE_ARTICLE_REVIEW = 5;
    public static final int TYPE_ARTICLE_INFORMATION = 6;
    public static final int TYPE_ARTICLE_INFORMATION_LINES = 7;
    public static final int TYPE_STORE_LIST = 8;
    public static final int TYPE_DOCTOR_LIST = 9;
    public static final int TYPE_HEALTHY_ARTICLE_LIST = 10;
    public static final int TYPE_INFORMATION_ARTICLE_LIST = 11;

    public String address;
    /**
     * 主题内容列表
     */
    public List<ServiceItem> themeItems;
    public int themeLineNumber;
    /**
     * 主题类型
     */
    public int themeType;
}
