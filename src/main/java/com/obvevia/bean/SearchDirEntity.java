/*
 * Serializable page of results: the SearchEntity list DataCollection plus PageCount, PageSize,
 * CurrentPage and IsLastPage. All values are stored as given, with no check that they agree with
 * each other or with the list size.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

public class SearchDirEntity implements Serializable{
	private static final long serialVersionUID = 7319077334765358807L;
	private List<SearchEntity> DataCollection;//搜索的内容集合
	private int PageCount;//总页数
	private int PageSize; //每页显示条数
	private int CurrentPage;//当前页码
	private boolean IsLastPage;//是否是最后一页
	
	public int getPageCount() {
		return PageCount;
	}
	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getCurrentPage() {
		return CurrentPage;
	}
	public void setCurrentPage(int currentPage) {
		CurrentPage = currentPage;
	}
	/**
	 * The boolean getter is named isIsLastPage, formed from is plus the field name, and the setter
	 * is setIsLastPage.
	 */
	public boolean isIsLastPage() {
		return IsLastPage;
	}
	public void setIsLastPage(boolean isLastPage) {
		IsLastPage = isLastPage;
	}
	public List<SearchEntity> getDataCollection() {
		return DataCollection;
	}
	public void setDataCollection(List<SearchEntity> dataCollection) {
		DataCollection = dataCollection;
	}
}
