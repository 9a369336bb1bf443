/*
 * Pairs one page of AroundStore entries with the PageInfo that describes that page.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

/**
 * 门店列表数据
 */

public class StoreList {
    public List<AroundStore> storelist;
    public PageInfo pageinfo;
}
