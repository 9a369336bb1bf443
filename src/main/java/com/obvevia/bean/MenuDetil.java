/*
 * One category of the MenuEntity tree: an icon, a name and its MenuDetilItem leaves under symptom,
 * null unless filled.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 疾病大类：图标、名称、病症
 */
public class MenuDetil {
	private String img;
	private String name;
	private List<MenuDetilItem> symptom;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public List<MenuDetilItem> getSymptom() {
		return symptom;
	}
}
