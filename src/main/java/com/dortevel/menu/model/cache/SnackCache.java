/*
 * Single shared holder for the current snack-mode order and bill: both serial numbers, the detail
 * beans and the payment list. The instance is created when the nested Holder class is first
 * loaded, that is, on the first getInstance call. clear nulls the details and payments but keeps
 * both serial numbers.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;

import java.util.List;

public class SnackCache {

    private String orderSn;
    private String billSn;
    private SnackOrderDetailBean orderDetail;
    private SnackBillDetailBean billDetail;
    private List<PaymentBean> payments;

    private SnackCache() {
    }

    public static SnackCache getInstance() {
        return Holder.INSTANCE;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public void setOrderDetail(SnackOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setBillDetail(SnackBillDetailBean billDetail) {
        this.billDetail = billDetail;
    }

    public void setPayments(List<PaymentBean> payments) {
        // Keeps the list reference as given, so later changes by the caller show up here.
        this.payments = payments;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getBillSn() {
        return billSn;
    }

    public SnackOrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public SnackBillDetailBean getBillDetail() {
        return billDetail;
    }

    public List<PaymentBean> getPayments() {
        return payments;
    }

    /**
     * orderSn and billSn are left as they were; they change only through their setters.
     */
    public void clear() {
        orderDetail = null;
        billDetail = null;
        payments = null;
    }

    private static class Holder {
        private static final SnackCache INSTANCE = new SnackCache();
    }
}
