/*
 * Holds the list of Category entries, each pairing a type code with a name.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.category;

import java.util.List;

/**
 * 商品类型 数据
 *
 */
public class CategoryDatas {
    public List<Category> categoryDatas;
}
