/*
 * Serializable record of an int ID, a MingCheng string and a nested SearchChildEntity, with
 * setters for each and a toString that prints all three.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class XiangxiEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;
	private String MingCheng;
	private SearchChildEntity Entity;
	public SearchChildEntity getEntity() {
		return Entity;
	}
	public void setEntity(SearchChildEntity entity) {
		Entity = entity;
	}
	public String getMingCheng() {
		return MingCheng;
	}
	public void setMingCheng(String mingCheng) {
		MingCheng = mingCheng;
	}
	/**
	 * The accessors are named getId and setId while the field is ID, so any mapping that goes
	 * through the accessors sees the property as id.
	 */
	public int getId() {
		return ID;
	}
	public void setId(int id) {
		this.ID = id;
	}
	@Override
	public String toString() {
		return "XiangxiEntity [ID=" + ID + ", MingCheng=" + MingCheng
				+ ", Entity=" + Entity + "]";
	}
	
	

}
