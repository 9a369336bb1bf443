/*
 * Serializable so that SelfDrugDetailActivity can put a whole parsed report into an Intent extra.
 * Every object reachable from it, including the MedicineScores and DiseaseItems elements, must
 * also be Serializable, or writing the extra fails.
 */
package com.obvevia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自测用药报告：推荐药品得分和调理项目
 */
public class SelfReportEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private Report data;

	public String getStatus() {
		return status;
	}

	public Report getData() {
		return data;
	}

	public static class Report implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<MedicineScores> medicineScores;
		private List<DiseaseItems> diseaseItems;
		private String level;// 病情程度

		public List<MedicineScores> getMedicineScores() {
			return medicineScores;
		}

		public List<DiseaseItems> getDiseaseItems() {
			return diseaseItems;
		}

		public String getLevel() {
			return level;
		}
	}
}
