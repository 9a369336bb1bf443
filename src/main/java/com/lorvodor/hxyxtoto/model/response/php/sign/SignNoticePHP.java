/*
 * Extends PHPBase with one SignNotice in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.sign;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 申领提醒
 */

public class SignNoticePHP extends PHPBase {
    public SignNotice data;
}
