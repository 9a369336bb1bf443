/*
 * Store address plus customer name and phone, held by SubOrder.quickAddressWsDTO.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class QuickAddressWsDTO {
    public String storeAddress;
    public String customerName;
    public String customerCelPhone;
}
