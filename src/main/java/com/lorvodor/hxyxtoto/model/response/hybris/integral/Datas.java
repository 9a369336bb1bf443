/*
 * Groups a list of Products under a type code, with a boolean flag.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * Datas
 *
 */
public class Datas {
    public boolean flag;
    public String typeCode;
    public List<Products> products;
}
