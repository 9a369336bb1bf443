/*
 * One review with its date, alias, headline, int rating and comment, an optional service reply
 * with its date, and media URLs.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class ProductReviewList {
    public String date;
    public String alias;
    public String headline;
    public int rating;
    public String comment;

    //secondary comment
    public String serviceComment;
    public String serviceDate;

    public List<String> mediaUrlList;
}
