/*
 * Favorites page that pairs the favorite product list with its Pagination.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class FavoriteProduct {

    public FavoriteProductList favoriteEntryDTO;
    public Pagination pagination;
}
