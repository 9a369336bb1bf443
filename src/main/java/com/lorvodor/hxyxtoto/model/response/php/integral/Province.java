/*
 * Province entry in AddressData, holding only id and name, unlike County.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

public class Province {
    public String id;
    public String name;
}
