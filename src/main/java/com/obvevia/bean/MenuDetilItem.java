/*
 * Leaf of the category tree, also reused as the element type of SecrhListEntity search results.
 */
package com.obvevia.bean;

/**
 * 病症：名称、id、专题id
 */
public class MenuDetilItem {
	private String name;
	private String id;
	private String target;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getTarget() {
		return target;
	}
}
