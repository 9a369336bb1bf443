/*
 * Paging state of a result list.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class Pagination {
    public int totalNumberOfResults;
    public String sort;
    public int currentPage;
    public int pageSize;
    public int numberOfPages;

    /**
     * currentPage 1 of 3 pages gives 2 < 3, so true; currentPage 2 gives false.
     */
    public boolean hasNextPage() {
        return (currentPage + 1) < numberOfPages;
    }

}
