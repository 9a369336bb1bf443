package com.lorvodor.hxyxtoto.model.entry.adress;

/**
 * A simple name and code pair, filled by field access.
 */
public class CurrentAddress {

    public String name;
    public String code;
}
