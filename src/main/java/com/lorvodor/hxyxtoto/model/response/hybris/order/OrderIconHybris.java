/*
 * Response envelope whose payload is an ImageUrlList of media items.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class OrderIconHybris extends HybrisBase {
    public ImageUrlList data;
}
