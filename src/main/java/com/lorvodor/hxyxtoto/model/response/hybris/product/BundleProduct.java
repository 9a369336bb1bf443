/*
 * Bundle offer with bundle, saved and original prices, a promotion text and the bundled products.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class BundleProduct {
    public Price bundlePrice;
    public Price savePrice;
    public Price originalPrice;
    public String promotionDesc;
    public List<ProductBase> productListWSDTO;

    /**
     * Joins the product codes with commas and no trailing comma. For example, codes A, B and C
     * give "A,B,C", and an empty list gives "". A null code is appended as "null", and a null list
     * throws.
     */
    public String getBundleProductCode() {
        StringBuilder bundleProductCode = new StringBuilder();
        for (int i = 0; i < productListWSDTO.size(); i++) {
            bundleProductCode.append(productListWSDTO.get(i).code);
            if (i != productListWSDTO.size() - 1) {
                bundleProductCode.append(',');
            }
        }
        return bundleProductCode.toString();
    }
}
