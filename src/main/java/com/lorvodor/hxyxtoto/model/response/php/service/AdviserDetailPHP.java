/*
 * Extends PHPBase with a single Adviser in data, for a one-adviser reply.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 顾问详情
 */

public class AdviserDetailPHP extends PHPBase {
    public Adviser data;
}
