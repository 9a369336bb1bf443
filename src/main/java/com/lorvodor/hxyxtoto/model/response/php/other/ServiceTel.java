/*
 * Holds one productname string for a single service phone entry.
 */
package com.lorvodor.hxyxtoto.model.response.php.other;

/**
 * 服务电话
 */

public class ServiceTel {
    public String productname;
}
