/*
 * Paged store response: the PHPBase envelope wrapping a YXTStoreList in data.
 */
package com.lorvodor.hxyxtoto.model.response.php.yxtstore;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

public class YXTStoreListHPH extends PHPBase {
    public YXTStoreList data;
}
