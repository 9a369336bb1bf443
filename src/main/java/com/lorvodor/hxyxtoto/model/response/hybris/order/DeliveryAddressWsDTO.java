/*
 * Plain delivery address record whose fields match OrderAddress, the type SubOrder uses for its
 * address.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class DeliveryAddressWsDTO {
    public String firstName;
    public String line1;
    public String cityDataName;
    public String cityDistrict;
    public String regionName;
    public String streetDataName;
    public String cellphone;
}
