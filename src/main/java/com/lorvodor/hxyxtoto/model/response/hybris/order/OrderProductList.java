/*
 * Wraps the product lines of one sub-order, as SubOrder.productListWsDTO.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import java.util.List;

public class OrderProductList {
    public List<OrderProducts> orderProducts;
}
