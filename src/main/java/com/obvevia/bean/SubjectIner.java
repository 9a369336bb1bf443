/*
 * Read-only topic holder; each SubjectListItem in itemList points elsewhere through its referType
 * and referId.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 专题：头图、标题、描述和条目
 */
public class SubjectIner {
	private List<SubjectListItem> itemList;
	private String title;
	private String headImage;
	private String description;
	/**
	 * Kept as a string like the other ids in these beans, not as a number.
	 */
	private String id;

	public List<SubjectListItem> getItemList() {
		return itemList;
	}

	public String getTitle() {
		return title;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}
}
