/*
 * Product detail for a points item, built on ProductBase and made Parcelable so Android can pass
 * it between components. writeToParcel and the Parcel constructor must handle fields in the same
 * order, with parent fields first, or every later read shifts onto the wrong value. getDescription
 * turns detailImageUrls into an HTML fragment for display.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

/**
 * product
 */
public class IntegralDetailInfo extends ProductBase implements Parcelable {
    public List<String> detailImageUrls;
    public String integral;
    public String originalPrice;
    public String productName;
    /**
     * 产品代码
     */
    public String productCode;
    /**
     * 是否需要注册
     */
    public boolean needRegistration;
    /**
     * VIP价格
     */
    public float vipPrice;

    /**
     * Builds the HTML in three parts: a style rule that stretches images to full width, a centred
     * div with one img tag per URL in list order, and the closing tag. For example, two URLs give
     * two img lines inside the div, and a null list gives an empty div.
     */
    public String getDescription() {
        StringBuilder builder = new StringBuilder("<style type=\"text/css\">img{width:100%}</style>");
        builder.append("\n");
        builder.append("<div style='text-align: center'>");
        if (detailImageUrls != null) {
            for (String url :
                    detailImageUrls) {
                builder.append("\n");
                builder.append("<img src='");
                builder.append(url);
                builder.append("'/>");
            }

        }
        builder.append("\n");
        builder.append("</div>");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first so that they match the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.detailImageUrls);
        dest.writeString(this.integral);
        dest.writeString(this.originalPrice);
        dest.writeString(this.productName);
        dest.writeString(this.productCode);
        // The boolean is stored as byte 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.needRegistration ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.vipPrice);
    }

    /**
     * No-arg constructor needed for creating instances directly, because declaring the Parcel
     * constructor removes Java's default one.
     */
    public IntegralDetailInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: parent fields, the URL list,
     * four strings, the flag byte, then the float.
     */
    protected IntegralDetailInfo(Parcel in) {
        super(in);
        this.detailImageUrls = in.createStringArrayList();
        this.integral = in.readString();
        this.originalPrice = in.readString();
        this.productName = in.readString();
        this.productCode = in.readString();
        this.needRegistration = in.readByte() != 0;
        this.vipPrice = in.readFloat();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<IntegralDetailInfo> CREATOR = new Creator<IntegralDetailInfo>() {
        @Override
        public IntegralDetailInfo createFromParcel(Parcel source) {
            return new IntegralDetailInfo(source);
        }

        @Override
        public IntegralDetailInfo[] newArray(int size) {
            return new IntegralDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
