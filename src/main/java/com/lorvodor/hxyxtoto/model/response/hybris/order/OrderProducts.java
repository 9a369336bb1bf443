/*
 * Product line within a sub-order, with quantities, base price, thumbnail images and a separate
 * image URL string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Image;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

public class OrderProducts {
    public int entryNumber;
    public ProductBase product;
    public int quantity;
    /**
     * Kept apart from quantity; nothing in this class relates the two.
     */
    public int quantityAdded;
    public Price basePrice;
    public List<Image> primaryThumbnailImages;
    public String imagesUrl;
    public String appSupplierName;
}
