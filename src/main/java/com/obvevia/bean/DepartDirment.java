/*
 * Serializable holder of two Department lists, List_ZiKeShi and List_KeShi, with plain accessors;
 * either list is null until it is set.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

//科室目录
public class DepartDirment implements Serializable {
	private static final long serialVersionUID = -7295781258843782329L;
	private List<Department> List_ZiKeShi;
	private List<Department> List_KeShi;
	
	public List<Department> getList_ZiKeShi() {
		return List_ZiKeShi;
	}
	public void setList_ZiKeShi(List<Department> list_ZiKeShi) {
		List_ZiKeShi = list_ZiKeShi;
	}
	public List<Department> getList_KeShi() {
		return List_KeShi;
	}
	public void setList_KeShi(List<Department> list_KeShi) {
		List_KeShi = list_KeShi;
	}

}
