/*
 * Reply to a whole-bill discount, with the refreshed bill info and a float discount threshold.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

public class BillDiscountResponse extends Response {
    public BillInfoBean billing_info;
    public float discount_threshold;
}
