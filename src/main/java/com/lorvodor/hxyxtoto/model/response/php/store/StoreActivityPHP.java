/*
 * Extends PHPBase with a list of StoreActivity entries in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

/**
 * 门店活动
 */

public class StoreActivityPHP extends PHPBase {
    public List<StoreActivity> data;
}
