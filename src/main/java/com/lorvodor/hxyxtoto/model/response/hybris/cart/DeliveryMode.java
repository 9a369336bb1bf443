package com.lorvodor.hxyxtoto.model.response.hybris.cart;

/**
 * 物流方式
 * code : 物流方式代码
 * name : 物流方式名称
 * description : 描述
 */
public class DeliveryMode {

    /**
     * Matched case-sensitively against code by OrderCartList.
     */
    public static final String DELIVERY_INTERNAL = "Internal";
    public String code;
    public String name;
    public String description;
    public boolean checked;

}
