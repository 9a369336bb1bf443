/*
 * One region level: code, name, iso code and a selection flag.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

public class Region {
    public String code;
    public String name;
    public String isocode;
    public boolean isSelected; //省市区选择器中的标识是否被选中
}
