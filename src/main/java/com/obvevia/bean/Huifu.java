/*
 * Reply of the barcode lookup in CaptureActivity, which needs status "0" and non-null data for
 * success and otherwise shows description.
 */
package com.obvevia.bean;

/**
 * 扫码查药：data是说明书地址
 */
public class Huifu {
	private String status;
	private String data;
	private String description;

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getDescription() {
		return description;
	}
}
