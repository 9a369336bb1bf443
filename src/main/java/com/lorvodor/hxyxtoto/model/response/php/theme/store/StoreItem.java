/*
 * One item inside a store theme block, with every field kept as a raw string. Items order by their
 * sort text, and getLinkType and getProductType turn the number and goodstype strings into the
 * integer constants declared here, falling back to the zero-valued constant when nothing matches.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.store;

public class StoreItem implements Comparable<StoreItem>{

    public static final int LINK_TYPE_UNKNOWN = 0;
    public static final int LINK_TYPE_PRODUCT_DETAIL = 1;
    public static final int LINK_TYPE_SEARCH_CATEGORY = 2;
    public static final int LINK_TYPE_SEARCH_KEYWORD = 3;
    public static final int LINK_TYPE_PROMOTION = 4;
    public static final int LINK_TYPE_CATEGORY = 5;

    public static final int PRODUCT_TYPE_NORMAL = 0;
    public static final int PRODUCT_TYPE_FLASH_BUY = 1;
    public static final int PRODUCT_TYPE_GROUP = 2;

    /**
     * 图片地址
     */
    public String img;
    /**
     * 相对应的商品的价格
     */
    public String price;
    /**
     * 实际售价
     */
    public String saleprice;
    /**
     * 排序标记
     */
    public String sort;
    /**
     * 商品名称
     */
    public String name;
    /**
     * 链接类型
     */
    public String number;
    /**
     * 商品的连接
     */
    public String url;
    /**
     * 商品的类型
     */
    public String goodstype;

    @Override
    public int compareTo(StoreItem another) {
        // Ordering is by String.compareTo, which is lexicographic and not numeric: "10" sorts
        // before "9". A null sort on either item throws NullPointerException.
        return this.sort.compareTo(another.sort);
    }

    public int getLinkType() {
        // Only the exact strings "1" to "5" map to a link type, so null, "01" or " 1" all give
        // LINK_TYPE_UNKNOWN.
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
        } else {
            return LINK_TYPE_UNKNOWN;
        }
    }

    public int getProductType() {
        // goodstype is matched against two exact Chinese labels; any other value, including null,
        // counts as a normal product.
        if ("秒杀商品".equals(goodstype)) {
            return PRODUCT_TYPE_FLASH_BUY;
        } else if ("团购商品".equals(goodstype)) {
            return PRODUCT_TYPE_GROUP;
        } else {
            return PRODUCT_TYPE_NORMAL;
        }
    }
}
