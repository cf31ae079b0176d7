/*
 * Prints the same receipt as the standard checkout bill. The only change is the note name in the
 * title, which getCheckoutNote swaps for the late_checkout_note string.
 */
package com.dortevel.menu.print.bill.snack.checkout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

/**
 * 补单小票
 * 
 */
public class SnackLateCheckoutBill extends SnackCheckoutBill {

    public SnackLateCheckoutBill(SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail) {
        super(orderDetail, billDetail);
    }

    @Override
    public String getCheckoutNote() {
        return ResourceUtils.getString(R.string.late_checkout_note);
    }
}
