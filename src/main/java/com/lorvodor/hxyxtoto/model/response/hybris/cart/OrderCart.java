/*
 * One supplier's sub-order at checkout, with prices, entries, vouchers, and promotions at product
 * and order level. The getters turn these into display data: a store name with a fallback,
 * promotion descriptions for the whole order or for one entry number, and a newline-joined string
 * built from such a list.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import android.text.TextUtils;

import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;

import java.util.ArrayList;
import java.util.List;

public class OrderCart {
    // 会员订单：是会员价格优惠的结果，否则是会员没有享受的会员折扣价。精选订单：为原价之和。
    public Price totalPrice;
    public Price totalDiscounts; //订单商品总优惠
    public Price deliveryCost; // 运费
    public List<OrderEntry> entries;
    public List<AppliedPromotion> appliedProductPromotions; //商品促销
    public List<AppliedPromotion> appliedOrderPromotions; //订单促销
    public List<Voucher> appliedVouchers;
    public String supplierId;
    public String supplierName;
    public String code;
    public boolean isMedicine;
    public int deliveryItemsQuantity;
    public String delivery;
    public String deliveryName;

    public String getStoreName() {
        if (supplierName != null)
            return supplierName;
        // Without a supplier name, the label depends only on the medicine flag.
        return isMedicine ? "示例药房自营药品" : "示例药房自营";
    }

    public List<String> getOrderPromotion() {
        // Returns null rather than an empty list when there are no order promotions; null
        // descriptions are kept as elements.
        if (appliedOrderPromotions == null || appliedOrderPromotions.size() == 0)
            return null;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < appliedOrderPromotions.size(); i++)
            result.add(appliedOrderPromotions.get(i).description);
        return result;
    }

    public List<String> getProductPromotion(int entryNumber) {
        if (appliedProductPromotions == null || appliedProductPromotions.size() == 0)
            return null;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < appliedProductPromotions.size(); i++) {
            AppliedPromotion appliedPromotion = appliedProductPromotions.get(i);
            if (appliedPromotion == null || appliedPromotion.consumedEntries == null || appliedPromotion.consumedEntries.size() <= 0)
                continue;
            for (int j = 0; j < appliedPromotion.consumedEntries.size(); j++) {
                // A promotion that consumes the same entry number twice adds its description
                // twice.
                if (entryNumber == appliedPromotion.consumedEntries.get(j).orderEntryNumber)
                    result.add(appliedPromotion.description);
            }
        }
        // Unlike getOrderPromotion, this returns an empty list when promotions exist but none
        // match the entry.
        return result;
    }

    public String getDisplayString(List<String> data) {
        if (data == null || data.size() == 0)
            return null;
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < data.size(); i++) {
            String s = data.get(i);
            // Empty items are skipped, but the separator depends on the index, so [a, ""] gives a
            // followed by a newline, while [a, "", b] gives a, newline, b.
            if (TextUtils.isEmpty(s))
                continue;
            builder.append(s);
            if (i != data.size() - 1)
                builder.append("\n");
        }
        return builder.toString();
    }
}
