/*
 * Describes one node of a category tree, which can nest through children, and turns its string
 * fields into int constants. getLinkType reads number and getProductType reads goodstype. Any
 * unmatched value, null included, falls back to the unknown or normal constant.
 */
package com.lorvodor.hxyxtoto.model.response.php.category;

import java.util.List;

public class Category {

    /**
     * getLinkType returns these values. Because it calls equals on the string literal, a null
     * number yields LINK_TYPE_UNKNOWN instead of an exception.
     */
    public static final int LINK_TYPE_PRODUCT_DETAIL = 1;
    public static final int LINK_TYPE_SEARCH_CATEGORY = 2;
    public static final int LINK_TYPE_SEARCH_KEYWORD = 3;
    public static final int LINK_TYPE_PROMOTION = 4;
    public static final int LINK_TYPE_CATEGORY = 5;
    public static final int LINK_TYPE_UNKNOWN = 0;

    /**
     * getProductType returns these values; PRODUCT_TYPE_NORMAL is the fallback.
     */
    public static final int PRODUCT_TYPE_NORMAL = 0;
    public static final int PRODUCT_TYPE_FLASH_BUY = 1;
    public static final int PRODUCT_TYPE_GROUP = 2;

    /**
     * This group reuses 0 to 2, the same numbers as the other constant groups, so compare type
     * only against this group.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    public String id;
    public String cname;
    public String upcategory;
    public List<Category> children;
    public String number;               //链接类型 1商品详情 2二级分类 3关键字搜索
    public String goodstype;
    public String url;                  //链接
    public String img;
    public String sort;

    public int type;
    public boolean isSelected;

    public int getLinkType() {
        // Only the exact strings "1" to "5" match; "01" or " 1" returns LINK_TYPE_UNKNOWN.
        if ("1".equals(number)) {
            return LINK_TYPE_PRODUCT_DETAIL;
        } else if ("2".equals(number)) {
            return LINK_TYPE_SEARCH_CATEGORY;
        } else if ("3".equals(number)) {
            return LINK_TYPE_SEARCH_KEYWORD;
        } else if ("4".equals(number)) {
            return LINK_TYPE_PROMOTION;
        } else if ("5".equals(number)) {
            return LINK_TYPE_CATEGORY;
        }
        return LINK_TYPE_UNKNOWN;
    }

    public int getProductType() {
        // Only an exact match on one of the two goodstype labels counts; anything else, null
        // included, is treated as normal.
        if ("秒杀商品".equals(goodstype)) {
            return PRODUCT_TYPE_FLASH_BUY;
        }
        if ("团购商品".equals(goodstype)) {
            return PRODUCT_TYPE_GROUP;
        }
        return PRODUCT_TYPE_NORMAL;
    }
}
