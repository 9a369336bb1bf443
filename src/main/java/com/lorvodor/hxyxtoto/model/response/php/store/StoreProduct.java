/*
 * Pairs Product entries with a Pagination object rather than the PageInfo used by the other lists.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.hybris.order.Pagination;

import java.util.List;

/**
 * 活动产品列表
 */

public class StoreProduct{
    public List<Product> products;
    public Pagination pagination;
}
