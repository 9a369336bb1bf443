/*
 * Extends PHPBase with a list of ServiceTel entries in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.other;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

/**
 * 电话列表
 */

public class ServiceTelList extends PHPBase {
    public List<ServiceTel> data;
}
