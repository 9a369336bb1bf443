/*
 * Serializable pair of strings, JuTiBuWei and ShenTiBuWei, with plain getters and setters and no
 * checks; both start null.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class BodyPartEntity implements Serializable{

	private static final long serialVersionUID = 4682514381876039638L;
	private String JuTiBuWei;//具体部位
	private String ShenTiBuWei;//身体部位
	public String getJuTiBuWei() {
		return JuTiBuWei;
	}
	public void setJuTiBuWei(String juTiBuWei) {
		JuTiBuWei = juTiBuWei;
	}
	public String getShenTiBuWei() {
		return ShenTiBuWei;
	}
	public void setShenTiBuWei(String shenTiBuWei) {
		ShenTiBuWei = shenTiBuWei;
	}
}
