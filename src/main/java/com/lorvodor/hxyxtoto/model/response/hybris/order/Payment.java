/*
 * Payment state of an order, held as a single status string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class Payment {
    public String paymentStatus;
}
