/*
 * One page of orders with its Pagination state and a type string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import java.util.List;

public class OrderList {
    public String type;
    public Pagination pagination;
    public List<Order> superOrderWsDTOs;
}
