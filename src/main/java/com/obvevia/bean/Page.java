/*
 * Generic page holder used as Page<YaoPinEntity> in searchListEntity and Page<MedicineTopicLog> in
 * YaopinPJ; totalPage is boxed and may be null.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 分页信息：总页数和本页数据
 */
public class Page<T> {
	private Integer totalPage;
	private List<T> list;

	public Integer getTotalPage() {
		return totalPage;
	}

	public List<T> getList() {
		return list;
	}
}
