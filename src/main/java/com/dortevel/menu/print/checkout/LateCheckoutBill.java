/*
 * Prints a post-payment checkout receipt using all of CheckoutBill's layout and amount logic; only
 * the title note differs.
 */
package com.dortevel.menu.print.checkout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.List;

/**
 * 打印后付款默认模板
 */
public class LateCheckoutBill extends CheckoutBill {

    public LateCheckoutBill(TableBean table, OrderInfoBean orderInfo,
            List<OrderItemBean> items, BillInfoBean billInfo,
            List<PaymentBean> payments, List<TableBean> tables) {
        super(table, orderInfo, items, billInfo, payments, tables);
    }

    @Override
    public String getNote() {
        // Overriding getNote is enough, since CheckoutBill.formatTitle reads the note text through
        // this method.
        return ResourceUtils.getString(R.string.late_checkout_note);
    }

}
