/*
 * Serializable holder that pairs one SearchChildEntity with a list of MaybeSickEntity items. The
 * fixed serialVersionUID keeps serialized copies readable as long as the field layout stays the
 * same.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

public class SymptomDirEntity implements Serializable  {
	private static final long serialVersionUID = -5147440463272377297L;

	private SearchChildEntity ZhengZhuang;// 症状
	/**
	 * The setter stores the given list object itself, so later changes to that list show through
	 * this getter; the field is null until set.
	 */
	private List<MaybeSickEntity> XiangGuanJiBing;// 相关疾病
	public SearchChildEntity getZhengZhuang() {
		return ZhengZhuang;
	}
	public void setZhengZhuang(SearchChildEntity zhengZhuang) {
		ZhengZhuang = zhengZhuang;
	}
	public List<MaybeSickEntity> getXiangGuanJiBing() {
		return XiangGuanJiBing;
	}
	public void setXiangGuanJiBing(List<MaybeSickEntity> xiangGuanJiBing) {
		XiangGuanJiBing = xiangGuanJiBing;
	}
	
}
