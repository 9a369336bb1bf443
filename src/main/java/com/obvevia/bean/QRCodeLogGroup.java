/*
 * Groups a list of QRCodeLog entries with four strings kept beside it: postUserId, shopId, sex and
 * ageGroup. All fields start null and are set only by setters, and toString prints every field.
 */
package com.obvevia.bean;

import java.util.List;

public class QRCodeLogGroup {

    private String postUserId;
    private String shopId;
    private String sex;
    private String ageGroup;
    private List<QRCodeLog> qRCodeLogList;

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * The accessors are spelled getqRCodeLogList and setqRCodeLogList, keeping the field's
     * lowercase q after get and set.
     */
    public List<QRCodeLog> getqRCodeLogList() {
        return qRCodeLogList;
    }

    public void setqRCodeLogList(List<QRCodeLog> qRCodeLogList) {
        this.qRCodeLogList = qRCodeLogList;
    }

    @Override
    public String toString() {
        return "QRCodeLogGroup [postUserId=" + postUserId + ", shopId="
                + shopId + ", sex=" + sex + ", ageGroup=" + ageGroup
                + ", qRCodeLogList=" + qRCodeLogList + "]";
    }

}
