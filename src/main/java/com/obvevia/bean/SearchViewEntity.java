package com.obvevia.bean;

import java.util.List;

/**
 * 搜索联想词
 */
public class SearchViewEntity {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
