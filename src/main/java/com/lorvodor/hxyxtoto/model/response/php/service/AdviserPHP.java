/*
 * Extends PHPBase with an AdviserData page of advisers in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 顾问列表
 */

public class AdviserPHP extends PHPBase {
    public AdviserData data;
}
