/*
 * Read-only medicine record of strings plus one int flag.
 */
package com.obvevia.bean;

/**
 * 药品信息：cfy 0为OTC，1为处方药
 */
public class TwoCodeImage {
	private String img;
	/**
	 * Primitive int, so a missing value reads as 0, which the class comment treats as OTC.
	 */
	private int cfy;
	private String medicineName;
	private String manufacturer;
	private String yszd;
	private String yfjy;
	private String readme;

	public String getImg() {
		return img;
	}

	public int getCfy() {
		return cfy;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getYszd() {
		return yszd;
	}

	public String getYfjy() {
		return yfjy;
	}

	public String getReadme() {
		return readme;
	}
}
