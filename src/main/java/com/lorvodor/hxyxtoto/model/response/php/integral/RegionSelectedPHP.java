/*
 * Selected province, city and district, each as a name and code pair; this class does not extend
 * PHPBase.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

public class RegionSelectedPHP {
    public String provinceCode;
    public String city;
    public String district;
    public String province;
    public String cityCode;
    public String districtCode;
}
