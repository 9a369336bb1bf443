/*
 * Wraps a list of media code and URL pairs, returned as OrderIconHybris payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import java.util.List;

public class ImageUrlList {
    public List<MediaWs> yxtMediaWsDTO;
}
