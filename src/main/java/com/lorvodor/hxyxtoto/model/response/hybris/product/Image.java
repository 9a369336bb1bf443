/*
 * Writes the six string fields inherited from Images to a Parcel and reads them back. CREATOR
 * rebuilds instances through the protected Parcel constructor.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvodor.hxyxtoto.model.response.hybris.integral.Images;

/**
 * Product image; the fields are those of Images, made Parcelable for ProductBase.
 */
public class Image extends Images implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Image(Parcel) must read the fields in exactly this order. A field added to Images has to
        // be written and read at the same position in both places.
        dest.writeString(this.code);
        dest.writeString(this.imageType);
        dest.writeString(this.size);
        dest.writeString(this.altText);
        dest.writeString(this.format);
        dest.writeString(this.url);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.code = in.readString();
        this.imageType = in.readString();
        this.size = in.readString();
        this.altText = in.readString();
        this.format = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public
     * static and keep this name.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
