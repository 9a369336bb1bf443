/*
 * Paging state of a list response, together with the sort key strings that can go in its sort
 * field. hasNextPage works out from the current page and the page count whether more results
 * follow.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class Pagination {

    // 排序
    public static final String SORT_TOP_RATED = "topRated"; // 评分
    public static final String SORT_SALE_AMOUNT = "saleAmount"; // 销量
    public static final String SORT_PRICE_ASC = "price-asc"; // 升序
    public static final String SORT_PRICE_DESC = "price-desc"; // 降序
    public static final String SORT_REVIEWS_ASC = "reviews-asc"; // 评论数升序
    public static final String SORT_REVIEWS_DESC = "reviews-desc"; // 评论数降序
    public static final String SORT_RELEVANCE = "relevance"; // 相关性

    public int currentPage;
    public int numberOfPages;
    public int pageSize;
    public int totalNumberOfResults;
    public String sort;

    /**
     * 判断是否存在下一页
     *
     * @return 是否存在下一页
     */
    public boolean hasNextPage() {
        // The check treats currentPage as zero-based. With numberOfPages 3, pages 0 and 1 return
        // true and page 2 returns false, and a page count of 0 returns false for any non-negative
        // page.
        return currentPage + 1 < numberOfPages;
    }

}
