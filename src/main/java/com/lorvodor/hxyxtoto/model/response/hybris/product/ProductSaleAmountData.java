/*
 * Wraps a product's sale count so it can travel inside a ProductBase parcel. The single int is
 * written by writeToParcel and read back in the same position by the Parcel constructor, and
 * CREATOR rebuilds instances for readParcelable.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSaleAmountData implements Parcelable {
    public int saleAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor in the same order.
        dest.writeInt(this.saleAmount);
    }

    public ProductSaleAmountData() {
    }

    protected ProductSaleAmountData(Parcel in) {
        // Reads the one int that writeToParcel wrote.
        this.saleAmount = in.readInt();
    }

    public static final Creator<ProductSaleAmountData> CREATOR = new Creator<ProductSaleAmountData>() {
        @Override
        public ProductSaleAmountData createFromParcel(Parcel source) {
            return new ProductSaleAmountData(source);
        }

        @Override
        public ProductSaleAmountData[] newArray(int size) {
            return new ProductSaleAmountData[size];
        }
    };
}
