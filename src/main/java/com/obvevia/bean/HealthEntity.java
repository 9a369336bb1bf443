/*
 * Wraps a status string, named statue, plus HealthData entries and BannerData banners; either list
 * is null unless filled.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 测评列表和轮播图
 */
public class HealthEntity {
	private String statue;
	private List<HealthData> list;
	private List<BannerData> banner;

	public String getStatue() {
		return statue;
	}

	public List<HealthData> getList() {
		return list;
	}

	public List<BannerData> getBanner() {
		return banner;
	}
}
