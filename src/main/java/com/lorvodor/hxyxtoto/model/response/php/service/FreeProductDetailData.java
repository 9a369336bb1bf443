/*
 * Pairs a string info flag with the FreeProductDetail being shown.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 免费领取数据
 */

public class FreeProductDetailData {
    public String info;//是否是圈圈医生(1是，0不是)
    public FreeProductDetail freegoodsdetail;//详情
}
