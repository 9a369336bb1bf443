/*
 * Holds one item of a store page component as the raw strings from the response and converts some
 * of them on demand. getLinkType turns urltype into a LINK_TYPE_* number, getProductType turns
 * producttype into a PRODUCT_TYPE_* number, and compareTo orders items by sort. Nothing is parsed
 * or cached, so each call reads the fields as they are at that moment.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.SXStore;

/**
 * 其中一个组件
 */
public class ThemeItem implements Comparable<ThemeItem> {
    /**
     * id
     */
    public String id;
    /**
     * 宽度
     */
    public String width;
    /**
     * 高度
     */
    public String height;
    /**
     * 图片 URL
     */
    public String image;
    /**
     * 链接类型
     */
    public String urltype;
    /**
     * 链接
     */
    public String url;
    /**
     * 排序
     */
    public String sort;
    /**
     * 商品名
     */
    public String productname;
    /**
     * 商品介绍
     */
    public String productcomment;
    /**
     * 价格
     */
    public String price;
    /**
     * 价格
     */
    public String saleprice;
    /**
     * 专题所在分组
     */
    public String cityname;
    /**
     * 专题所在分组
     */
    public String modulesort;
    /**
     * 跳转到对应位置
     */
    public String module;
    /**
     * 跳转到的位置名
     */
    public String modulename;
    /**
     * 专题分组序号
     */
    public String hmid;
    /**
     * 状态
     */
    public String status;
    /**
     * 商品类型（秒杀、团购）
     */
    public String producttype;

    /**
     * 链接类型 -- 未知
     */
    public static final int LINK_TYPE_UNKNOWN = 0;
    /**
     * 链接类型 -- 商品详情
     */
    public static final int LINK_TYPE_PRODUCT_DETAIL = 1;
    /**
     * 链接类型 -- 分类搜索
     */
    public static final int LINK_TYPE_SEARCH_CATEGORY = 2;
    /**
     * 链接类型 -- 专题
     */
    public static final int LINK_TYPE_PROMOTION = 3;
    /**
     * 链接类型 -- 搜索商品
     */
    public static final int LINK_TYPE_SEARCH_KEYWORD = 4;
    /**
     * 链接类型 -- 分类
     */
    public static final int LINK_TYPE_CATEGORY = 5;
    /**
     * 链接类型 -- 外部链接
     */
    public static final int LINK_TYPE_OUTSIDE_LINK = 6;
    /**
     * 链接类型 -- 需要提交网站
     */
    public static final int LINK_TYPE_NEED_WRITE = 7;
    /**
     * 链接类型 -- 领取优惠券
     */
    public static final int LINK_TYPE_GET_VOUCHER = 8;

    /**
     * 商品类型 --- 未知
     */
    public static final int PRODUCT_TYPE_NORMAL = 0;
    /**
     * 商品类型 --- 团购
     */
    public static final int PRODUCT_TYPE_GROUP = 1;
    /**
     * 商品类型 --- 秒杀
     */
    public static final int PRODUCT_TYPE_FLASH_BUY = 2;

    /**
     * 根据 sort 字段进行排序
     */
    @Override
    public int compareTo(ThemeItem another) {
        // Compares sort as text, not as a number, so "10" orders before "9" and equal strings give
        // 0; sort must be non-null on both items.
        return this.sort.compareTo(another.sort);
    }

    /**
     * 获取链接类型
     */
    public int getLinkType() {
        int type;
        // From 6 upward the codes do not equal the constants. "1" to "5" give 1 to 5, "6" gives
        // LINK_TYPE_UNKNOWN (0), "7" gives 6, "8" gives 7 and "10" gives 8. urltype must be
        // non-null, since a switch on a null String throws NullPointerException.
        switch (urltype) {
            case "1":
                type = LINK_TYPE_PRODUCT_DETAIL;
                break;
            case "2":
                type = LINK_TYPE_SEARCH_CATEGORY;
                break;
            case "3":
                type = LINK_TYPE_PROMOTION;
                break;
            case "4":
                type = LINK_TYPE_SEARCH_KEYWORD;
                break;
            case "5":
                type = LINK_TYPE_CATEGORY;
                break;
            case "6":
                type = LINK_TYPE_UNKNOWN;
                break;
            case "7":
                type = LINK_TYPE_OUTSIDE_LINK;
                break;
            case "8":
                type = LINK_TYPE_NEED_WRITE;
                break;
            case "10":
                type = LINK_TYPE_GET_VOUCHER;
                break;
            // Any other text, such as "9" or "0", counts as an outside link rather than unknown.
            default:
                type = LINK_TYPE_OUTSIDE_LINK;
                break;
        }
        return type;
    }

    /**
     * 获取商品类型
     */
    public int getProductType() {
        int type;
        // Calling equals on the literal lets a null producttype fall through to normal, and
        // matching is exact, so text with extra spaces is also normal. These numbers differ from
        // PromotionItem's, where flash buy is 1 and group is 2.
        if ("秒杀商品".equals(producttype)) {
            type = PRODUCT_TYPE_FLASH_BUY;
        } else if ("团购商品".equals(producttype)) {
            type = PRODUCT_TYPE_GROUP;
        } else {
            type = PRODUCT_TYPE_NORMAL;
        }
        return type;
    }
}
