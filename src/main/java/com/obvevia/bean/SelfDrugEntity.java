/*
 * Built in memory rather than parsed; only the constructor sets fields.
 */
package com.obvevia.bean;

/**
 * 自测用药目录里的一种疾病（本地数据）；img_res为0时不显示图标
 */
public class SelfDrugEntity {
	private int img_res;
	private String name;
	private String logoid;
	private String id;
	private String scroll;

	/**
	 * Parameter order is name, id, logoid, scroll, which differs from the field order. img_res is
	 * never set, so it stays 0.
	 */
	public SelfDrugEntity(String name, String id, String logoid, String scroll) {
		this.name = name;
		this.id = id;
		this.logoid = logoid;
		this.scroll = scroll;
	}

	public int getImg_res() {
		return img_res;
	}

	public String getName() {
		return name;
	}

	public String getLogoid() {
		return logoid;
	}

	public String getId() {
		return id;
	}

	public String getScroll() {
		return scroll;
	}
}
