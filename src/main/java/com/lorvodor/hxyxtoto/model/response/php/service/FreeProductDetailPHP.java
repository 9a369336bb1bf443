/*
 * Extends PHPBase with a FreeProductDetailData in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 免费领取详情
 */

public class FreeProductDetailPHP extends PHPBase {
    public FreeProductDetailData data;
}
