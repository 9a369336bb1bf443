/*
 * Groups one page of search results: the pagination state, the category data held in the
 * searchCategoryWsDTO field, and the product list.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.search;

import com.lorvodor.hxyxtoto.model.response.hybris.category.CategoryDatas;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductList;

public class ProductListData {

	public Pagination pagination;
	public CategoryDatas searchCategoryWsDTO;
	public ProductList productList;
}
