/*
 * Checkout summary across supplier sub-carts, with totals, delivery contact and the delivery modes
 * on offer. The query methods scan the sub-carts for global-purchase products or supplier names,
 * and split the delivery modes by whether their code equals the Internal constant.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;

import java.util.ArrayList;
import java.util.List;

public class OrderCartList {
    public boolean isFreeShipping; //是否包邮
    public boolean isNeedVolidateIDCard; //是否需要验证药品
    public boolean isNeedIDCardPic; //是否需要身份证照片
    public String deliveryId;
    public String deliveryAddress;
    public String firstName;
    public String cellphone;
    public Price totalPrice; //订单原价,不含会员折扣
    public Price totalDiscounts; //原价和优惠后差额
    public Price totalProductPrice; //订单优惠后的金额
    public Price totalDeliveryCost; //运费
    public List<OrderCart> subCarts;
    public List<DeliveryMode> deliveryModes;

    public boolean hasGlobalProduct() {
        // Stops at the first global-purchase entry; subCarts, each entries list and each product
        // must be non-null.
        for (OrderCart orderCart : subCarts)
            for (OrderEntry orderEntry : orderCart.entries)
                if (orderEntry.product.isGlobalPurchase)
                    return true;
        return false;
    }

    public boolean isAllERPProduct() {
        // A sub-cart counts as ERP only when its supplier name is null, so an empty subCarts list
        // gives true.
        for (OrderCart orderCart : subCarts)
            if (orderCart.supplierName != null)
                return false;
        return true;
    }

    /**
     * 获取物流方式类型
     * @param type 1：只取Internal方式，0：排除Internal方式，其他：空列表
     */
    public List<DeliveryMode> getDeliveryModes(int type) {
        // With no modes this returns null rather than an empty list.
        if (deliveryModes == null || deliveryModes.size() == 0)
            return null;
        List<DeliveryMode> result = new ArrayList<>();
        // Type 1 keeps the Internal modes and type 0 keeps the rest, so codes Internal and X give
        // [Internal] or [X]; any other type gives an empty list.
        if (type == 1) {
            for (DeliveryMode mode : deliveryModes)
                if (DeliveryMode.DELIVERY_INTERNAL.equals(mode.code))
                    result.add(mode);
        } else if (type == 0) {
            for (DeliveryMode mode : deliveryModes)
                if (!DeliveryMode.DELIVERY_INTERNAL.equals(mode.code))
                    result.add(mode);
        }
        return result;
    }

    public boolean isInternalDelivery() {
        if (deliveryModes == null || deliveryModes.size() == 0)
            return false;
        for (DeliveryMode mode : deliveryModes)
            if (DeliveryMode.DELIVERY_INTERNAL.equals(mode.code))
                return true;
        return false;
    }
}
