/*
 * Parcelable price record that pairs a formatted display string with a float value and minimum and
 * maximum quantities. It writes them to a Parcel and rebuilds them in a fixed order.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price with both a display string and a float value.
 */
public class Price implements Parcelable {
    public String formattedValue;
    public float value;
    public int minQuantity;
    public int maxQuantity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.formattedValue);
        // The write and read order must stay string, float, int, int. If one side changes alone,
        // every later field is read from the wrong bytes.
        dest.writeFloat(this.value);
        dest.writeInt(this.minQuantity);
        dest.writeInt(this.maxQuantity);
    }

    public Price() {
    }

    protected Price(Parcel in) {
        // Each read mirrors the write order in writeToParcel.
        this.formattedValue = in.readString();
        this.value = in.readFloat();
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
