/*
 * Cart item count and its badge text: null for zero or less, and 99+ from 100 up.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

public class CartNumber {
    public int value;

    public String getNumber() {
        if (value <= 0)
            return null;
        else if (value > 0 && value < 100)
            return String.valueOf(value);
        else
            return "99+";
    }
}
