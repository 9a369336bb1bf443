/*
 * Delivery or store address as received in responses, with each region level kept as a separate
 * Region. The getters join those levels into display text, two checks decide whether the address
 * is complete for logistics or for a store, and the phone getter formats the landline parts.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import android.text.TextUtils;

public class Address {
    public String cellphone;
    public boolean defaultAddress;
    public String firstName; //收货人
    public String line1; //详细地址
    public String pk;
    public Region cityDistrict;
    public Region region;
    public String postalCode;  //邮政编码
    public Region country;
    public Region streetData;
    public Region city;
    public String landlinePhonePart1;//营业电话
    public String landlinePhonePart2;//营业电话
    public String landlinePhonePart3;//营业电话

    /**
     * 获取地址的区域信息
     * @return
     */
    public String getAreaAddress() {
        // Joins region, city, district and street names in that order with no separator; a null
        // level adds nothing, so all-null gives an empty string.
        return (region != null ? region.name : "") + (city != null ? city.name : "") +
                (cityDistrict != null ? cityDistrict.name : "") + (streetData != null ? streetData.name : "");
    }

    /**
     * 获取详细地址信息
     * @return
     */
    public String getDetailAddress() {
        return getAreaAddress() + (line1 != null ? line1 : "");
    }

    /**
     * 判断物流地址是否是完整的地址
     * @return
     */
    public boolean isAvailableAddress() {
        // Requires all four region levels but does not check line1.
        return firstName != null && cellphone != null && region != null && city != null && cityDistrict != null && streetData != null;
    }

    /**
     * 判断门店地址是否是完整的地址
     * @return
     */
    public boolean isAvailableStoreAddress() {
        // Store addresses skip the region levels but need the street line.
        return firstName != null && cellphone != null && line1 != null;
    }

    /**
     * 获取门店的电话
     * @return
     */
    public String getMobileStore() {
        // Without the first part no phone line is shown and null comes back.
        if (TextUtils.isEmpty(landlinePhonePart1)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("门店电话：");
        builder.append(landlinePhonePart1);
        builder.append("-");
        builder.append(landlinePhonePart2);
        // The third part is optional: parts 010 and 1234 with an empty third give the label
        // followed by 010-1234.
        if (!TextUtils.isEmpty(landlinePhonePart3)) {
            builder.append("-");
            builder.append(landlinePhonePart3);
        }
        return builder.toString();
    }
}
