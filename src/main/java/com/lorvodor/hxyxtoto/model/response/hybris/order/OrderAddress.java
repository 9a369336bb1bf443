/*
 * Delivery address with the same fields as DeliveryAddressWsDTO; SubOrder stores it as
 * deliveryAddressWsDTO.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class OrderAddress {
    public String firstName;
    public String line1;
    public String cityDataName;
    public String cityDistrict;
    public String regionName;
    public String streetDataName;
    public String cellphone;
}
