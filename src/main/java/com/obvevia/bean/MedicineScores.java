/*
 * Pairs a score string with one DiseaseMedicine. Both classes are Serializable because they sit
 * inside SelfReportEntity, which is passed between screens as an Intent extra. Java serialization
 * throws NotSerializableException on any reachable object that is not Serializable, so any field
 * type added here must be Serializable too.
 */
package com.obvevia.bean;

import java.io.Serializable;

/**
 * 推荐药品及匹配度
 */
public class MedicineScores implements Serializable {
	/**
	 * Fixed version id; changing it makes instances written with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String score;
	private DiseaseMedicine diseaseMedicine;

	public String getScore() {
		return score;
	}

	public DiseaseMedicine getDiseaseMedicine() {
		return diseaseMedicine;
	}

	/**
	 * type为"0"是中药，其余是西药
	 */
	public static class DiseaseMedicine implements Serializable {
		private static final long serialVersionUID = 1L;
		private String type;
		private String name;
		private String id;
		private String pictureLink;
		private String description;
		private String readme;
		private String promotion;
		/**
		 * Kept as a string, so it must be parsed before any arithmetic.
		 */
		private String marketPrice;
		private String detailLink;
		private String promotionUrl;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}

		public String getPictureLink() {
			return pictureLink;
		}

		public String getDescription() {
			return description;
		}

		public String getReadme() {
			return readme;
		}

		public String getPromotion() {
			return promotion;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getDetailLink() {
			return detailLink;
		}

		public String getPromotionUrl() {
			return promotionUrl;
		}
	}
}
