/*
 * One region row made of code, pcode and name strings, listed by PHPRegionList.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

public class PHPRegion {
    public String code;
    public String pcode;
    public String name;
}
