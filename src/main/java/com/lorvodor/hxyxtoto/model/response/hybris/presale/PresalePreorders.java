/*
 * One presale entry with its pk, code and name, start and end times, a displayed flag, its
 * products and an image URL.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.presale;

import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

public class PresalePreorders {

    public String pk;
    public String code;
    public String name;
    /**
     * Start and end times stay raw strings, and nothing here parses or compares them.
     */
    public String start_time;
    public String end_time;

    public boolean displayed;
    public List<ProductBase> products;

    public String imageURL;
}
