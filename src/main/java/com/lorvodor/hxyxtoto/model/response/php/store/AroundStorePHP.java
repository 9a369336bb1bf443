/*
 * Extends PHPBase with a list of AroundStore entries in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

/**
 * 周边门店
 */

public class AroundStorePHP extends PHPBase {
    public List<AroundStore> data;
}
