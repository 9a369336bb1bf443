/*
 * Response carrying a plain list of YXTStore records, with no paging data.
 */
package com.lorvodor.hxyxtoto.model.response.php.yxtstore;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class YXTStoreHPH extends PHPBase {
    public List<YXTStore> data;
}
