package com.lorvodor.hxyxtoto.model.response.hybris.category;

/**
 * Category
 *
 */
public class Category {
    /**
     * 商品类型code
     */
    public String code;
    /**
     * 类型 名称
     */
    public String name;
}
