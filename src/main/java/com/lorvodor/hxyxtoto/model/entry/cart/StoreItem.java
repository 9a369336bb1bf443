/*
 * Holds a store header's identity and checked state; getStoreName picks the label shown.
 */
package com.lorvodor.hxyxtoto.model.entry.cart;

/**
 * 折叠条的内容
 *
 */
public class StoreItem {

    public String code;

    public String orderType;

    public boolean isMedicine;

    public String supplierId;

    public String supplierName;

    /**
     * A new store starts checked.
     */
    public boolean isChecked = true;

    public StoreItem(String code, String orderType, boolean isMedicine, String supplierId, String supplierName) {
        this.code = code;
        this.orderType = orderType;
        this.isMedicine = isMedicine;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
    }

    public String getStoreName() {
        // Any non-null supplierName wins, even an empty one. Otherwise isMedicine chooses between
        // the two fixed labels.
        if (supplierName != null) {
            return supplierName;
        }
        if (isMedicine) {
            return "示例药房自营药品";
        }
        return "示例药房自营";
    }
}
