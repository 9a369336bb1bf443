/*
 * One group of the self-test directory, built by SelfDrugDirActivity.buildList. The constructor
 * keeps the given list itself, so later changes to that list show through getList.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 自测用药目录的一组（本地数据）
 */
public class SelfLocalEntity {
	private String name;
	private List<SelfDrugEntity> list;

	public SelfLocalEntity(String name, List<SelfDrugEntity> list) {
		this.name = name;
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public List<SelfDrugEntity> getList() {
		return list;
	}
}
