/*
 * Product model shared by list and detail responses, and sent between Android components as a
 * Parcelable. Helper methods build display data from the raw fields: icon and banner images chosen
 * by format and type, stock text from stockDTO, a cart eligibility flag, and a drawable id for the
 * first business type. writeToParcel and the Parcel constructor must keep the same field order.
 * supplierName and isSelf are not written, so after unparceling they are null and false.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;

import java.util.ArrayList;
import java.util.List;

public class ProductBase implements Parcelable {
    public String name;
    public String code;
    public String source; // 正常: HAIXI, 买手：ECOMMARCE,商家：ZEROSTOCKSUPPLIER
    public String supplierName;//商家名字(为空表示自营)
    public String summary;

    public Price price;
    public Price promotionPrice;
    public String promotionInfo;
    public boolean hasPromotion;
    public List<Image> images;
    public String imagePath; // for cart and order product icon
    public boolean isTuanGou;
    public boolean isPresale;
    public boolean isZeroStock;
    public boolean isPrescription;
    public boolean isVariantProduct;
    public boolean isMainProduct;
    public boolean isGlobalPurchase;
    public boolean isIntegralMall;
    public boolean isSelf;
    public boolean hasSameProductInFavorite; // 标记是否同一个产品在收藏夹存在
    public Stock stockDTO;
    public ProductSaleAmountData productSaleAmountData;
    public List<String> applicableBusinessTypes;

    /**
     * Returns imagePath when it is set. Otherwise it returns the url of the first image with
     * format product and type PRIMARY, or null when images is null or no image matches.
     */
    public String getProductIcon() {
        if (imagePath != null) {
            return imagePath;
        }
        List<Image> images = getImages("product", "PRIMARY");
        if (images == null || images.size() == 0) {
            return null;
        }
        return images.get(0).url;
    }

    /**
     * The list returned is never empty. It holds one entry for imagePath, or one ImageEntry per
     * superZoom GALLERY image, or a single null element when none match, so callers must handle a
     * null item.
     */
    public List<ImageEntry> getBannerIcons() {
        List<ImageEntry> urls = new ArrayList<>();
        if (imagePath != null) {
            urls.add(new ImageEntry(1000, imagePath));
            return urls;
        }
        List<Image> images = getImages("superZoom", "GALLERY");
        if (images == null || images.size() == 0) {
            // A null element is added instead of returning an empty list. For example, when images
            // is null the result is [null], with size 1.
            urls.add(null);
            return urls;
        }
        for (Image picURL : images) {
            urls.add(new ImageEntry(1000, picURL.url));
        }
        return urls;
    }

    public boolean isParentProduct() {
        return isMainProduct;
    }

    public boolean canAddCart() {
        // Adding to the cart requires that the product is not group-buy, not a prescription, not a
        // main product and not zero stock, and that it has stock or the code B2B2C. For example,
        // code B2B2C passes even when stockDTO is null, as long as all those flags are false.
        return !isTuanGou && !isPrescription && !isParentProduct() && ("B2B2C".equals(code) || hasStock()) && !isZeroStock;
    }

    /**
     * This check tolerates nulls: a missing stockDTO or status counts as no stock. Only the codes
     * inStock and lowStock count as stock.
     */
    public boolean hasStock() {
        return stockDTO != null &&
                stockDTO.stockLevelStatus != null &&
                ("inStock".equals(stockDTO.stockLevelStatus.code)
                        || "lowStock".equals(stockDTO.stockLevelStatus.code));
    }

    public String getStockDisplay() {
        // Default text for the no-stock case. Because hasStock is true only for inStock and
        // lowStock, the two branches below cover every in-stock case.
        String stockDisplay = "无库存";
        if (hasStock()) {
            if ("inStock".equals(stockDTO.stockLevelStatus.code)) {
                stockDisplay = "库存充足";
            } else if ("lowStock".equals(stockDTO.stockLevelStatus.code)) {
                stockDisplay = "库存紧张";
            }
        }
        return stockDisplay;
    }

    /**
     * Returns null only when images is null. Otherwise it returns a new list, possibly empty, of
     * the images whose format and imageType both match. The arguments must be non-null, while null
     * fields on an Image simply fail to match.
     */
    private List<Image> getImages(String format, String imageType) {
        if (images == null) {
            return null;
        }
        List<Image> imageList = new ArrayList<>();
        for (Image image : images) {
            if (format.equals(image.format) && imageType.equals(image.imageType)) {
                imageList.add(image);
            }
        }
        return imageList;
    }

    /**
     * Only the first entry of applicableBusinessTypes is read, and its exact string is mapped to a
     * mipmap resource id. It returns -1 for a null or empty list or an unknown string. For
     * example, [online-4, general-3] gives the online icon.
     */
    public int getBusinessTypes() {

        if (applicableBusinessTypes == null || applicableBusinessTypes.size() <= 0) {
            return -1;
        }

        String typeString = applicableBusinessTypes.get(0);
        if ("general-3".equals(typeString)) {
            return R.mipmap.ic_type_green_general_t1;
        } else if ("online-4".equals(typeString)) {
            return R.mipmap.ic_type_blue_online_s1;
        } else if ("featured-2D".equals(typeString)) {
            return R.mipmap.ic_type_orange_featured_z1;
        } else if ("featured-2C".equals(typeString)) {
            return R.mipmap.ic_type_orange_featured_z2;
        } else if ("featured-2B".equals(typeString)) {
            return R.mipmap.ic_type_orange_featured_z3;
        } else if ("featured-2A".equals(typeString)) {
            return R.mipmap.ic_type_orange_featured_z4;
        } else if ("featured-2A+".equals(typeString)) {
            return R.mipmap.ic_type_orange_featured_z5;
        } else if ("directsale-Z1".equals(typeString)) {
            return R.mipmap.ic_type_red_directsale_v1;
        } else if ("directsale-Z2".equals(typeString)) {
            return R.mipmap.ic_type_red_directsale_v2;
        } else if ("directsale-Z3".equals(typeString)) {
            return R.mipmap.ic_type_red_directsale_v3;
        }

        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        // Each boolean is written as one byte, 1 or 0, and read back as byte != 0.
        dest.writeByte(this.isTuanGou ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPresale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isZeroStock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPrescription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGlobalPurchase ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isIntegralMall ? (byte) 1 : (byte) 0);
        // Read back with Image.CREATOR, and a null list round-trips as null.
        dest.writeTypedList(this.images);
        dest.writeStringList(this.applicableBusinessTypes);
        dest.writeString(this.imagePath);
        dest.writeByte(this.hasPromotion ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionInfo);
        // Nested objects go through writeParcelable and are read back with their own class
        // loaders. Null values come back as null.
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.promotionPrice, flags);
        dest.writeParcelable(this.stockDTO, flags);
        dest.writeParcelable(this.productSaleAmountData, flags);
        dest.writeString(this.source);
        dest.writeString(this.summary);
        dest.writeByte(this.isVariantProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMainProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSameProductInFavorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default.
     */
    public ProductBase() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so
     * subclasses may call it.
     */
    protected ProductBase(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.isTuanGou = in.readByte() != 0;
        this.isPresale = in.readByte() != 0;
        this.isZeroStock = in.readByte() != 0;
        this.isPrescription = in.readByte() != 0;
        this.isGlobalPurchase = in.readByte() != 0;
        this.isIntegralMall = in.readByte() != 0;
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.applicableBusinessTypes = in.createStringArrayList();
        this.imagePath = in.readString();
        this.hasPromotion = in.readByte() != 0;
        this.promotionInfo = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.promotionPrice = in.readParcelable(Price.class.getClassLoader());
        this.stockDTO = in.readParcelable(Stock.class.getClassLoader());
        this.productSaleAmountData = in.readParcelable(ProductSaleAmountData.class.getClassLoader());
        this.source = in.readString();
        this.summary = in.readString();
        this.isVariantProduct = in.readByte() != 0;
        this.isMainProduct = in.readByte() != 0;
        this.hasSameProductInFavorite = in.readByte() != 0;
    }

    /**
     * Rebuilds a plain ProductBase from a parcel, and builds typed arrays for the Parcelable
     * machinery.
     */
    public static final Creator<ProductBase> CREATOR = new Creator<ProductBase>() {
        @Override
        public ProductBase createFromParcel(Parcel source) {
            return new ProductBase(source);
        }

        @Override
        public ProductBase[] newArray(int size) {
            return new ProductBase[size];
        }
    };
}
