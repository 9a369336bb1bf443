/*
 * One entry of SearchDirEntity's DataCollection, holding a DataType string, a Pinyin string and a
 * SearchChildEntity with the content, each behind a plain getter and setter.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class SearchEntity  implements Serializable{

	private static final long serialVersionUID = 3848266258676674416L;
	private String DataType;//数据类型
	private SearchChildEntity Entity;//具体内容
	private String Pinyin;//拼音
	public String getPinyin() {
		return Pinyin;
	}
	public void setPinyin(String pinyin) {
		Pinyin = pinyin;
	}
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public SearchChildEntity getEntity() {
		return Entity;
	}
	public void setEntity(SearchChildEntity entity) {
		Entity = entity;
	}
}
