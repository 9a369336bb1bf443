/*
 * Serializable holder of two BodyPartEntity lists, List_ShenTiBuWei and List_JuTiBuWei, so it can
 * be passed whole wherever Java serialization is used.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

//身体部位
public class BodyPartDirEntity implements Serializable {
	/**
	 * Changing this id makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -7295781258843782329L;
	private List<BodyPartEntity> List_ShenTiBuWei;
	private List<BodyPartEntity> List_JuTiBuWei;
	
	public List<BodyPartEntity> getList_ShenTiBuWei() {
		return List_ShenTiBuWei;
	}
	public void setList_ShenTiBuWei(List<BodyPartEntity> list_ShenTiBuWei) {
		List_ShenTiBuWei = list_ShenTiBuWei;
	}
	public List<BodyPartEntity> getList_JuTiBuWei() {
		return List_JuTiBuWei;
	}
	public void setList_JuTiBuWei(List<BodyPartEntity> list_JuTiBuWei) {
		List_JuTiBuWei = list_JuTiBuWei;
	}
}
