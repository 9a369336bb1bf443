/*
 * Paged store payload: a PageInfo block alongside a list of YXTStore records.
 */
package com.lorvodor.hxyxtoto.model.response.php.yxtstore;

import com.lorvodor.hxyxtoto.model.response.php.PageInfo;

import java.util.List;

public class YXTStoreList {
    public PageInfo pageinfo;
    public List<YXTStore> storelist;
}
