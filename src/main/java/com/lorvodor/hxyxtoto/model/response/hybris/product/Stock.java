/*
 * Parcelable stock record holding an int level and a nested Parcelable status. Both are written to
 * and read from a Parcel in a fixed order.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stock level with its status ("inStock", "lowStock", ...).
 */
public class Stock implements Parcelable {
    public int stockLevel;
    public StockLevelStatus stockLevelStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stockLevel);
        // The status is written as a nested Parcelable that carries its class name, so it may be
        // null. It is read back with StockLevelStatus's class loader, which lets the framework
        // find that class.
        dest.writeParcelable(this.stockLevelStatus, flags);
    }

    public Stock() {
    }

    protected Stock(Parcel in) {
        this.stockLevel = in.readInt();
        this.stockLevelStatus = in.readParcelable(StockLevelStatus.class.getClassLoader());
    }

    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel source) {
            return new Stock(source);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
