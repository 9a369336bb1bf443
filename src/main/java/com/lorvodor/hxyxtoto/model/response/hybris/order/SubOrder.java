/*
 * Part of an order, holding products, delivery, vouchers, shop and status data. Two status
 * vocabularies coexist: canCancell reads the uppercase code in orderStatusWsDTO, while Order's
 * rules read the lowercase statusDisplay, which orderStatus maps to a Chinese label.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;

import java.util.List;

public class SubOrder {
    public String code;

    public Boolean hasReviewed;

    public String deliveryCode;

    public String paymentTime;

    public String totalDiscountsFormattedValue;

    public List<CheckSalesVouchers> checkSalesVouchers;

    public List<YxtShopSecondWsDTO> yxtShopSecondWsDTO;
    /**
     * Order compares this to QUICKPICKUP, B2B2C and ERP to decide paying and cancelling.
     */
    public String orderType;
    public String orderSupplierName;

    public String totalPriceFormattedValue;

    public OrderProductList productListWsDTO;

    public Price deliveryCost;

    public DeliveryInfo deliveryMode;

    public OrderAddress deliveryAddressWsDTO;

    public float totalPriceValue;

    public OrderStatus orderStatusWsDTO;
    public QuickAddressWsDTO quickAddressWsDTO;
    /**
     * Lowercase status such as created or payment_captured, read by every Order rule.
     */
    public String statusDisplay;
    public String mobileForTuangou;

    private static final String ORDER_STATUS_CANCELLED = "CANCELLED";
    private static final String ORDER_STATUS_COMPLETED = "COMPLETED";
    private static final String ORDER_STATUS_CREATED = "CREATED";
    private static final String ORDER_STATUS_PROCESSING = "PROCESSING";
    private static final String ORDER_STATUS_SHIPPED = "SHIPPED";
    private static final String ORDER_STATUS_PAYMENT_CAPTURED = "PAYMENT_CAPTURED";

    private static final String sORDER_STATUS_CANCELLED = "cancelled";
    private static final String sORDER_STATUS_CREATED = "created";
    private static final String sORDER_STATUS_COMPLETED = "completed";
    private static final String sORDER_STATUS_PROCESSING = "processing";
    private static final String sORDER_STATUS_SHIPPED = "shipped";
    private static final String sORDER_STATUS_PAYMENT_CAPTURED = "payment_captured";

    /**
     * True only for a non-QUICKPICKUP sub-order whose code is CREATED or PAYMENT_CAPTURED;
     * orderType and orderStatusWsDTO must be non-null.
     */
    public boolean canCancell() {
        if (orderType.equals("QUICKPICKUP")) {
            return false;
        } else {
            switch (orderStatusWsDTO.code) {
                case ORDER_STATUS_CANCELLED:
                    return false;
                case ORDER_STATUS_COMPLETED:
                    return false;
                case ORDER_STATUS_CREATED:
                    return true;
                case ORDER_STATUS_PROCESSING:
                    return false;
                case ORDER_STATUS_SHIPPED:
                    return false;
                case ORDER_STATUS_PAYMENT_CAPTURED:
                    return true;
            }
        }
        // Codes outside the six listed fall through to false.
        return false;
    }

    /**
     * Maps a lowercase code to its label without reading any field, so any status string can be
     * passed; unknown codes give an empty string.
     */
    public String orderStatus(String orderStatus) {
        switch (orderStatus) {
            case sORDER_STATUS_CANCELLED:
                return "已取消";
            case sORDER_STATUS_COMPLETED:
                return "已完成";
            case sORDER_STATUS_CREATED:
                return "待付款";
            case sORDER_STATUS_PROCESSING:
                return "处理中";
            case sORDER_STATUS_SHIPPED:
                return "已发货";
            case sORDER_STATUS_PAYMENT_CAPTURED:
                return "已付款";
            default:
                return "";
        }
    }
}
