/*
 * Extends PHPBase with a StoreList page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 门店列表
 */

public class StoreListPHP extends PHPBase {
    public StoreList data;
}
