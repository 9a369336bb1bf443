/*
 * Status code and type pair; SubOrder.canCancell switches on the code.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class OrderStatus {
    public String code;
    public String type;
}
