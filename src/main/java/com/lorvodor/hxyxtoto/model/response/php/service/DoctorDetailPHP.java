/*
 * Extends PHPBase with a single DoctorDetail in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 医生详情
 */

public class DoctorDetailPHP extends PHPBase {
    public DoctorDetail data;
}
