/*
 * One Department record: KeShi and ZiKeShi strings plus a SearchChildEntity for its content.
 * ZtGridAdapter shows ZiKeShi and hands the whole object to its click listener.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class Department implements Serializable{

	private static final long serialVersionUID = 4682514381876039638L;
	private String KeShi;//父科室
	private String ZiKeShi;//子科室
	private SearchChildEntity Entity;//具体内容
	public SearchChildEntity getEntity() {
		return Entity;
	}
	public void setEntity(SearchChildEntity entity) {
		Entity = entity;
	}
	public String getZiKeShi() {
		return ZiKeShi;
	}
	public void setZiKeShi(String ziKeShi) {
		ZiKeShi = ziKeShi;
	}
	public String getKeShi() {
		return KeShi;
	}
	public void setKeShi(String keShi) {
		KeShi = keShi;
	}
}
