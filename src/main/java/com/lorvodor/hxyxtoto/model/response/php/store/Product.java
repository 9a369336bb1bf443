package com.lorvodor.hxyxtoto.model.response.php.store;

/**
 * 活动产品
 */

public class Product {
    /**
     * Field names are upper case and must match the response keys exactly for mapping.
     */
    public String CODE;//商品id
    public String NAME;//商品名称
    public String COMMONNAME;//商品通用名
    public String DSCODE;
    public String PRICE;//价格
    public String STORE;//库存
    public String MANUFACTURERS;//供应商
}
