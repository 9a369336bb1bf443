/*
 * Row data for a list: a label, the text shown with it and an icon resource id, all set by the
 * constructor.
 */
package com.lorvodor.hxyxtoto.model.entry.my;

//个人界面列表样式模型

public class TableEntry {

    public String name;  //字段名称
    public String type;  //字段显示内容
    public int imgRes;   //字段图标

    public TableEntry(String name, String type, int imgRes) {
        this.name = name;
        this.type = type;
        this.imgRes = imgRes;
    }
}
