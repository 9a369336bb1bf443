/*
 * Extends PHPBase with a MyFreeProductListData page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 我的免费申领列表
 */

public class MyFreeProductListPHP extends PHPBase {
    public MyFreeProductListData data;
}
