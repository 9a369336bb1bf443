/*
 * Models one page component, with module holding its kind as text from the response and datalist
 * holding its items. getType maps the trimmed module text to a THEME_INDEX_* number, and
 * StoreThemePHP uses that number to decide whether to keep, split or drop the group. module is
 * package-private, so StoreThemePHP, in the same package, can copy it onto the row groups it
 * builds.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.SXStore;

import java.util.List;

/**
 * 卖家首页和专题页的组件组
 */
public class ThemeGroup {

    /**
     * 首页主体组件（可能会是一行多列）
     */
    public static final int THEME_INDEX_MAIN_PRODUCT = 4;
    /**
     * 近期特卖组件
     */
    public static final int THEME_INDEX_PROMOTION = 7;
    /**
     * 单个商品
     */
    public static final int THEME_INDEX_PRODUCT1 = 9;
    /**
     * 三列商品（保留）
     */
    public static final int THEME_INDEX_PRODUCT3 = 8;
    /**
     * 专题列表
     */
    public static final int THEME_INDEX_SUBJECT = 5;
    /**
     * 多行列表
     */
    public static final int THEME_INDEX_ROW = 10;
    /**
     * 文章标题
     */
    public static final int THEME_INDEX_TITLE_TEXT = 11;
    /**
     * 焦点图
     */
    public static final int THEME_INDEX_FOCUS = 1;
    /**
     * 滚动商品
     */
    public static final int THEME_INDEX_GOODS_ROUND = 6;
    /**
     * 推荐分类（保留）
     */
    public static final int THEME_INDEX_CATEGORY = 2;
    /**
     * 滚动文字（保留）
     */
    public static final int THEME_INDEX_NOTICE = 3;
    /**
     * 未知组件
     */
    public static final int THEME_INDEX_UNKNOWN = 0;

    /**
     * 滚动文字
     */
    final static String THEME_MODULE_NOTICE = "notice";
    /**
     * 滚动商品
     */
    final static String THEME_MODULE_GOODS_ROUND = "slide";
    /**
     * 焦点图
     */
    final static String THEME_MODULE_FOCUS = "carrousel";
    /**
     * 专题
     */
    final static String THEME_MODULE_SUBJECT = "theme";
    /**
     * 推荐分类
     */
    final static String THEME_MODULE_CATEGORY = "category";
    /**
     * 车展
     */
    final static String THEME_MODULE_PROMOTION = "promotion";
    /**
     * 主体推荐商品
     */
    final static String THEME_MODULE_MAIN_PRODUCT = "featuredproducts";
    /**
     * 三个商品
     */
    final static String THEME_MODULE_PRODUCT3 = "product3";
    /**
     * 单个商品
     */
    final static String THEME_MODULE_PRODUCT1 = "product1";
    /**
     * 多个商品
     */
    final static String THEME_MODULE_ROW = "1row2r3";
    /**
     * 文章标题
     */
    final static String THEME_MODULE_TITLE_TEXT = "headtitle";
    /**
     * 模块类型
     */
    String module;
    /**
     * 组件列表
     */
    public List<ThemeItem> datalist;

    /**
     * Returns THEME_INDEX_UNKNOWN (0) for a null module, an empty one or any text not listed;
     * matching is exact and case-sensitive after trimming outer whitespace, so " slide " gives
     * THEME_INDEX_GOODS_ROUND (6) while "Slide" gives 0.
     */
    public int getType() {
        String name;
        // A null module is replaced by the empty string because a switch on a null String throws
        // NullPointerException; the empty string then matches no case.
        if (module == null) {
            name = "";
        } else {
            name = module.trim();
        }
        // Starting at unknown means any name without a case keeps 0, so the switch needs no
        // default branch.
        int type = THEME_INDEX_UNKNOWN;
        // Each case compares against a compile-time constant string, e.g. "featuredproducts" gives
        // 4 and "1row2r3" gives 10.
        switch (name) {
            case THEME_MODULE_FOCUS:
                type = THEME_INDEX_FOCUS;
                break;
            case THEME_MODULE_GOODS_ROUND:
                type = THEME_INDEX_GOODS_ROUND;
                break;
            // Category is the one type StoreThemePHP splits into rows of four, so changing this
            // mapping changes the row layout.
            case THEME_MODULE_CATEGORY:
                type = THEME_INDEX_CATEGORY;
                break;
            case THEME_MODULE_NOTICE:
                type = THEME_INDEX_NOTICE;
                break;
            case THEME_MODULE_MAIN_PRODUCT:
                type = THEME_INDEX_MAIN_PRODUCT;
                break;
            case THEME_MODULE_SUBJECT:
                type = THEME_INDEX_SUBJECT;
                break;
            case THEME_MODULE_PROMOTION:
                type = THEME_INDEX_PROMOTION;
                break;
            case THEME_MODULE_PRODUCT3:
                type = THEME_INDEX_PRODUCT3;
                break;
            case THEME_MODULE_PRODUCT1:
                type = THEME_INDEX_PRODUCT1;
                break;
            case THEME_MODULE_ROW:
                type = THEME_INDEX_ROW;
                break;
            case THEME_MODULE_TITLE_TEXT:
                type = THEME_INDEX_TITLE_TEXT;
                break;
        }
        return type;
    }
}
