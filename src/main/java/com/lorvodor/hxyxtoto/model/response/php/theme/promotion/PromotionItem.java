/*
 * Holds one item of a promotion component as raw strings and derives numbers from them on demand.
 * getLinkType reads number, getProductType reads goodstype, getFloat parses any numeric text and
 * compareTo orders items by osort.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.promotion;

public class PromotionItem implements Comparable<PromotionItem> {
    /**
     * id
     */
    public String id;
    /**
     * 商品 id / 分类 id / 搜索内容/ 专题内容
     */
    public String link;
    /**
     * 图片原地址
     */
    public String imgsrc;
    /**
     * 宽度
     */
    public String width;
    /**
     * 高度
     */
    public String height;
    /**
     * 专题内 id
     */
    public String mid;
    /**
     * 排序
     */
    public String osort;
    /**
     * 商品价格
     */
    public String price;
    /**
     * 商品类型（秒杀、团购、普通）
     */
    public String goodstype;
    /**
     * 链接类型
     */
    public String number;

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
     * 链接类型 -- 商品搜索
     */
    public static final int LINK_TYPE_SEARCH_KEYWORD = 3;
    /**
     * 链接类型 -- 专题
     */
    public static final int LINK_TYPE_PROMOTION = 4;
    /**
     * 链接类型 -- 分类跳转
     */
    public static final int LINK_TYPE_CATEGORY = 5;

    /**
     * 商品类型 --- 秒杀
     */
    public static final int PRODUCT_TYPE_FLASH_BUY = 1;
    /**
     * 商品类型 --- 团购
     */
    public static final int PRODUCT_TYPE_GROUP = 2;
    /**
     * 商品类型 --- 普通
     */
    public static final int PRODUCT_TYPE_NORMAL = 0;

    /**
     * 根据 osort 字段进行排序
     */
    @Override
    public int compareTo(PromotionItem another) {
        // Orders by osort as text, so "10" sorts before "2"; osort must be non-null on both items.
        return this.osort.compareTo(another.osort);
    }

    /**
     * 获取链接类型
     */
    public int getLinkType() {
        int type;
        // Codes "1" to "5" map to the constants of the same value, and null or any other text
        // gives LINK_TYPE_UNKNOWN (0).
        if ("1".equals(number)) {
            // 商品
            type = LINK_TYPE_PRODUCT_DETAIL;
        } else if ("2".equals(number)) {
            // 分类
            type = LINK_TYPE_SEARCH_CATEGORY;
        } else if ("3".equals(number)) {
            // 搜索商品内容
            type = LINK_TYPE_SEARCH_KEYWORD;
        } else if ("4".equals(number)) {
            // 专题
            type = LINK_TYPE_PROMOTION;
        } else if ("5".equals(number)) {
            // 分类
            type = LINK_TYPE_CATEGORY;
        } else {
            type = LINK_TYPE_UNKNOWN;
        }
        return type;
    }

    /**
     * 获取商品类型
     */
    public int getProductType() {
        int type;
        // A null or unmatched goodstype gives normal (0); here flash buy is 1 and group is 2, the
        // reverse of ThemeItem's numbering.
        if ("秒杀商品".equals(goodstype)) {
            type = PRODUCT_TYPE_FLASH_BUY;
        } else if ("团购商品".equals(goodstype)) {
            type = PRODUCT_TYPE_GROUP;
        } else {
            type = PRODUCT_TYPE_NORMAL;
        }
        return type;
    }

    /**
     * 获取 Float
     */
    public float getFloat(String str) {
        // Returns 0 for null, empty or unparseable text, e.g. "12.5" gives 12.5f and "abc" gives
        // 0; parseFloat also accepts surrounding spaces and forms such as "NaN".
        float result = 0;
        if (str == null || str.length() == 0) {
            return result;
        }
        try {
            result = Float.parseFloat(str);
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }
}
