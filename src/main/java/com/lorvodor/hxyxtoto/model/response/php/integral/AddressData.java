/*
 * Region lists for address picking; city reuses the County type, with its id, name and parentId.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import java.util.List;

public class AddressData {
    public List<County> county;
    public List<Province> province;
    public List<County> city;
}
