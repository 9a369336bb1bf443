/*
 * Models one component in a promotion page's menu, with type holding its kind as text and itemlist
 * holding its items. getType maps that text to a THEME_PROMOTION_* number, which PromotionData
 * uses to pick how many items go in each row.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.promotion;

import java.util.List;

public class PromotionGroup {
    /**
     * id
     */
    public String id;
    /**
     * pid
     */
    public String pid;
    /**
     * 排序
     */
    public String sort;
    /**
     * 类型
     */
    public String type;
    /**
     * 组件 list
     */
    public List<PromotionItem> itemlist;

    /**
     * type -- 焦点图
     */
    public static final int THEME_PROMOTION_FOCUS = 1;
    /**
     * type -- 分类组件
     */
    public static final int THEME_PROMOTION_ADD = 2;
    /**
     * type -- 一行一个商品
     */
    public static final int THEME_PROMOTION_GOODS_ONE = 3;
    /**
     * type -- 一行两个商品
     */
    public static final int THEME_PROMOTION_GOODS_TWO = 4;
    /**
     * type -- 一行三个商品
     */
    public static final int THEME_PROMOTION_GOODS_THREE = 5;
    /**
     * type -- 惠氏金蛋
     */
    public static final int THEME_PROMOTION_WYETH_GOLD_EGG = 6;
    /**
     * type -- 惠氏优惠券
     */
    public static final int THEME_PROMOTION_WYETH_VOUCHER = 7;
    /**
     * 未知类型
     */
    public static final int THEME_PROMOTION_UNKNOWN = 0;

    /**
     * 获取类型
     */
    public int getType() {
        // Matching is exact and case-sensitive with no trimming, unlike ThemeGroup.getType, so "
        // goods2" stays 0. A null type also stays 0, because each test calls equals on the
        // literal.
        int type = THEME_PROMOTION_UNKNOWN;
        if ("focus".equals(this.type)) {
            type = THEME_PROMOTION_FOCUS;
        } else if ("add".equals(this.type)) {
            type = THEME_PROMOTION_ADD;
        } else if ("goods1".equals(this.type)) {
            type = THEME_PROMOTION_GOODS_ONE;
        } else if ("goods2".equals(this.type)) {
            type = THEME_PROMOTION_GOODS_TWO;
        } else if ("goods3".equals(this.type)) {
            type = THEME_PROMOTION_GOODS_THREE;
        } else if ("huishi1".equals(this.type)) {
            type = THEME_PROMOTION_WYETH_GOLD_EGG;
        } else if ("huishi2".equals(this.type)) {
            type = THEME_PROMOTION_WYETH_VOUCHER;
        }
        return type;
    }
}
