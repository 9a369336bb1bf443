/*
 * Products of one presale, with its pk, type and status strings. PresalePreorderProductListHybris
 * carries it as its payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.presale;

import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

public class PresalePreorderProductList {
    public String pk;
    public String type;
    public String status;
    public List<ProductBase> products;
}
