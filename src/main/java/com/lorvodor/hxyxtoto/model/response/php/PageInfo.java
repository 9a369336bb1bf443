/*
 * Paging fields of a list response, with two next-page checks that differ in whether currentPage
 * counts from zero or from one.
 */
package com.lorvodor.hxyxtoto.model.response.php;

public class PageInfo {
    public int pagesize;
    public int currentPage;
    public int totalpage;
    public String order;
    public String sort;
    public int count;

    /**
     * 是否有下一页
     */
    public boolean hasNextPage() {
        // Counts from zero: currentPage 1 with totalpage 2 is already the last page, so this
        // returns false.
        return currentPage + 1 < totalpage;
    }

    /**
     * 是否有下一页，currentPage 从 1 开始计数
     */
    public boolean newHasNextPage() {
        // Counts from one: currentPage 1 of 2 returns true, and 2 of 2 returns false.
        return currentPage < totalpage;
    }
}
