/*
 * Product review extended with a list of media code strings.
 */
package com.lorvodor.hxyxtoto.model.request.hybris;

import java.util.List;

public class ProductReviewAddCodeList extends ProductReview{
    public List<String> mediaCodeList;
}
