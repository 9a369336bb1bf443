/*
 * Stock answer for an address: a boolean flag together with an infoType string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class AddressStock {
    public boolean flag;
    public String infoType;
}
