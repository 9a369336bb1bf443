/*
 * Holds a stored address, and getDefaltAddress builds a one-line display string from its parts.
 */
package com.lorvodor.hxyxtoto.model.entry.adress;

public class DefaultAddress {

    public String pk;
    public String region;
    public String city;
    public String cityDistrict;
    public String streetData;
    public String streetCode;
    public String cellphone;
    public String line1;
    public String firstName;

    public String getDefaltAddress() {
        String region = this.region;
        String city = this.city;
        String cityDistrict = this.cityDistrict;
        String streetData = this.streetData;
        String line1 = this.line1;
        // The region, city, district, street and line1 are joined with no separator, and any null
        // part is skipped. If all are null, the result is "".
        return new StringBuilder("").append(region != null ? region : "").append(city != null ? city : "").append(cityDistrict != null ? cityDistrict : "").append(streetData != null ? streetData : "").append(line1 != null ? line1 : "").toString();
    }

}
