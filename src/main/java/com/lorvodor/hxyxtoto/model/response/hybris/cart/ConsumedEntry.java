/*
 * Links a promotion to an order entry number and the quantity it used.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

public class ConsumedEntry {
    public int orderEntryNumber;
    public int quantity;
}
