/*
 * A name and mark pair for one area, both set once through the constructor.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

/**
 * 地区
 */

public class Area {
    public String name;
    public String mark;

    public Area(String name,String mark){
        this.name=name;
        this.mark=mark;
    }
}
