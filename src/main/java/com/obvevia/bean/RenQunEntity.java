/*
 * Serializable holder for two lists of different types: List_RenQun holds XiangxiEntity2 items and
 * List_RenQun_Zi holds XiangxiEntity items. Both start null, and toString prints them.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

public class RenQunEntity implements Serializable {
	/**
	 * A fixed id keeps the serialized form stable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private List<XiangxiEntity2> List_RenQun;
	private List<XiangxiEntity> List_RenQun_Zi;
	public List<XiangxiEntity2> getList_RenQun() {
		return List_RenQun;
	}
	public void setList_RenQun(List<XiangxiEntity2> list_RenQun) {
		List_RenQun = list_RenQun;
	}
	public List<XiangxiEntity> getList_RenQun_Zi() {
		return List_RenQun_Zi;
	}
	public void setList_RenQun_Zi(List<XiangxiEntity> list_RenQun_Zi) {
		List_RenQun_Zi = list_RenQun_Zi;
	}
	@Override
	public String toString() {
		return "RenQunEntity [List_RenQun=" + List_RenQun
				+ ", List_RenQun_Zi=" + List_RenQun_Zi + "]";
	}
	
}
