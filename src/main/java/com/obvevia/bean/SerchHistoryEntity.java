/*
 * Wraps a status string and a Words object carrying two independent string lists, hotwords and
 * history; either can be null unless filled.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 热门搜索词和历史搜索词
 */
public class SerchHistoryEntity {
	private String status;
	private Words data;

	public String getStatus() {
		return status;
	}

	public Words getData() {
		return data;
	}

	public static class Words {
		private List<String> hotwords;
		private List<String> history;

		public List<String> getHotwords() {
			return hotwords;
		}

		public List<String> getHistory() {
			return history;
		}
	}
}
