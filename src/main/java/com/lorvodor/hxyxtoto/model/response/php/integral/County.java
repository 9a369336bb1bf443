/*
 * Region entry type used for both the county and city lists of AddressData.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

public class County {
    public String id;
    public String name;
    public String parentId;
}
