/*
 * Extends PHPBase with a DoctorListData page in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 医生列表
 */

public class DoctorListPHP extends PHPBase {
    public DoctorListData data;
}
