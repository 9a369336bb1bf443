/*
 * Aggregate order made of sub-orders, with totals, payment and invoice, plus three rules that
 * derive its state from the sub-orders. canPay and canCancel scan every sub-order's orderType and
 * lowercase statusDisplay and return false for a null or empty list. orderStatus folds those
 * statuses into one Chinese display label. None of them change any field, so they can be called in
 * any order.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;

import java.util.List;

public class Order {
    public String code;
    public String creationtime;
    public Price totalPrice;
    public Price deliveryCost;
    public Price totalDiscount;

    public Payment payment;

    public List<SubOrder> subOrderWsDTO;

    public Invoice invoice;

    private static final String sORDER_STATUS_CANCELLED = "cancelled";
    private static final String sORDER_STATUS_CREATED = "created";
    private static final String sORDER_STATUS_COMPLETED = "completed";
    private static final String sORDER_STATUS_PROCESSING = "processing";
    private static final String sORDER_STATUS_SHIPPED = "shipped";
    private static final String sORDER_STATUS_PAYMENT_CAPTURED = "payment_captured";
    private static final String ORDER_STATUS_INPROCESSING = "inprocessing";


    /**
     * True only when every sub-order shows "created" and none is QUICKPICKUP; e.g. created plus
     * shipped gives false, while two created ERP sub-orders give true.
     */
    public boolean canPay() {
        if (subOrderWsDTO == null || subOrderWsDTO.size() == 0) {
            return false;
        }
        boolean canPay = true;
        boolean isQuickPickup = false;
        for (SubOrder subOrderWsDTO : subOrderWsDTO) {
            if ("QUICKPICKUP".equals(subOrderWsDTO.orderType)) {
                isQuickPickup = true;
            }
            if (!sORDER_STATUS_CREATED.equals(subOrderWsDTO.statusDisplay)) {
                canPay = false;
            }
        }
        return canPay && (!isQuickPickup);
    }

    /**
     * Each sub-order must be "created", or "payment_captured" with type ERP; one QUICKPICKUP or
     * B2B2C sub-order blocks cancelling the whole order, e.g. a paid ERP plus a created B2B2C
     * sub-order gives false.
     */
    public boolean canCancel() {
        if (subOrderWsDTO == null || subOrderWsDTO.size() == 0) {
            return false;
        }
        boolean canCancel = true;
        boolean canNotCanaelOrder = false;
        for (SubOrder subOrderWsDTO : subOrderWsDTO) {
            if ("QUICKPICKUP".equals(subOrderWsDTO.orderType)) {
                canNotCanaelOrder = true;
            }
            if ("B2B2C".equals(subOrderWsDTO.orderType)) {
                canNotCanaelOrder = true;
            }

            if ((sORDER_STATUS_CREATED.equals(subOrderWsDTO.statusDisplay))) {
                // unpaid orders stay cancellable
            } else if (sORDER_STATUS_PAYMENT_CAPTURED.equals(subOrderWsDTO.statusDisplay) && "ERP".equals(subOrderWsDTO.orderType)) {
                // paid ERP orders stay cancellable
            } else {
                canCancel = false;
            }
        }
        return canCancel && (!canNotCanaelOrder);
    }

    /**
     * Starts from the first sub-order's status and becomes "inprocessing" once any later status
     * differs, e.g. created then shipped gives 处理中. Expects a non-empty list with non-null
     * orderType and statusDisplay, since neither is null-checked.
     */
    public String orderStatus() {
        String status = null;
        for (SubOrder subOrderWsDTO : subOrderWsDTO) {
            if (status == null) {
                status = subOrderWsDTO.statusDisplay;
            }
            // A QUICKPICKUP sub-order returns the pickup label at once, even if a later sub-order
            // is cancelled.
            if (subOrderWsDTO.orderType.equals("QUICKPICKUP")) {
                return "快提";
            } else {
                if (!status.equals(subOrderWsDTO.statusDisplay)) {
                    status = ORDER_STATUS_INPROCESSING;
                }
            }
            // A cancelled sub-order overrides any mix and stops the scan.
            if (subOrderWsDTO.statusDisplay.equals(sORDER_STATUS_CANCELLED)) {
                status = sORDER_STATUS_CANCELLED;
                break;
            }
        }
        switch (status) {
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
            case ORDER_STATUS_INPROCESSING:
                return "处理中";
            // A status outside the known codes yields an empty label.
            default:
                return "";
        }
    }

}
