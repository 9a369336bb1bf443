package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A price with its numeric value, the server's display text and the quantity range it applies to.
 */
public class Price implements Parcelable {
    public float value;
    public String formattedValue;
    public int minQuantity;
    public int maxQuantity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.value);
        dest.writeString(this.formattedValue);
        dest.writeInt(this.minQuantity);
        dest.writeInt(this.maxQuantity);
    }

    public Price() {
    }

    protected Price(Parcel in) {
        this.value = in.readFloat();
        this.formattedValue = in.readString();
        this.minQuantity = in.readInt();
        this.maxQuantity = in.readInt();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
