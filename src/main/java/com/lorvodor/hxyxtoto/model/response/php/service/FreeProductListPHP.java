/*
 * Extends PHPBase with a FreeProductListData page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 免费领取列表
 */

public class FreeProductListPHP extends PHPBase {
    public FreeProductListData data;
}
