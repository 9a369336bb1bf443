/*
 * Nests status, then data, then page, so the reviews are reached as getData().getPage().getList(),
 * with totalPage on the same Page.
 */
package com.obvevia.bean;

/**
 * 药品评价列表（分页）
 */
public class YaopinPJ {
	private String status;
	private Topics data;

	public String getStatus() {
		return status;
	}

	public Topics getData() {
		return data;
	}

	public static class Topics {
		private Page<MedicineTopicLog> page;

		public Page<MedicineTopicLog> getPage() {
			return page;
		}
	}
}
