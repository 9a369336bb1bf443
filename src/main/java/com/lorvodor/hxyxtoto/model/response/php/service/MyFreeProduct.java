/*
 * Extends FreeProduct with the owner's userid, original price and a string claim state.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 我的申领列表项
 */

public class MyFreeProduct extends FreeProduct {
    public String userid;
    public String price;//原价
    public String estatus;//该商品当前申领的状态，－1（未审核），1（已领取），－2（不符合申领要求），2（已过期），3（审核中），4（信息已填）
}
