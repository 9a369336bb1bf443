/*
 * Score holder for one subtype; score stays 0 until setScore is called.
 */
package com.obvevia.bean;

/**
 * 亚型：名称、对应的症状题号（从1起）和平均分
 */
public class YaXingeng {
	private String name;
	private int[] arrInt;
	private float score;

	/**
	 * Stores the given array itself rather than a copy, so later changes to it show through
	 * getArrInt.
	 */
	public YaXingeng(String name, int[] arrInt) {
		this.name = name;
		this.arrInt = arrInt;
	}

	public String getName() {
		return name;
	}

	public int[] getArrInt() {
		return arrInt;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
