/*
 * Serializable so a report item can be put into an Intent or Bundle. The nested RecuperateItem
 * must be Serializable too, because it is a field.
 */
package com.obvevia.bean;

import java.io.Serializable;

/**
 * 报告里的一项调理内容
 */
public class DiseaseItems implements Serializable {
	private static final long serialVersionUID = 1L;
	private RecuperateItem recuperateItem;

	public RecuperateItem getRecuperateItem() {
		return recuperateItem;
	}

	public static class RecuperateItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String suggestion;// 调理建议（页面地址）

		public String getSuggestion() {
			return suggestion;
		}
	}
}
