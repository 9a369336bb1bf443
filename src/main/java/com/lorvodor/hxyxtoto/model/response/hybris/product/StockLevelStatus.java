/*
 * Carries a stock status code and type so they can pass through an Android Parcel. The Parcel
 * constructor reads the two strings in the order writeToParcel writes them.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

public class StockLevelStatus implements Parcelable {
	public String code;
	public String type;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.type);
	}

	public StockLevelStatus() {
	}

	/**
	 * Reading code before type must mirror the write order, or the two fields swap.
	 */
	protected StockLevelStatus(Parcel in) {
		this.code = in.readString();
		this.type = in.readString();
	}

	public static final Parcelable.Creator<StockLevelStatus> CREATOR = new Parcelable.Creator<StockLevelStatus>() {
		@Override
		public StockLevelStatus createFromParcel(Parcel source) {
			return new StockLevelStatus(source);
		}

		@Override
		public StockLevelStatus[] newArray(int size) {
			return new StockLevelStatus[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
