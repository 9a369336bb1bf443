/*
 * Read-only search result row of seven strings, used as the element of Page<YaoPinEntity> in
 * searchListEntity; every field is null unless filled.
 */
package com.obvevia.bean;

/**
 * 药品
 */
public class YaoPinEntity {
	private String name;
	private String remark;
	private String tymc;
	private String guiGe;
	private String company;
	private String img;
	private String url;

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getTymc() {
		return tymc;
	}

	public String getGuiGe() {
		return guiGe;
	}

	public String getCompany() {
		return company;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
