/*
 * Extends PHPBase with a StoreProduct page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 活动产品列表
 */

public class StoreProductPHP extends PHPBase {
    public StoreProduct data;
}
