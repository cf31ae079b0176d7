/*
 * Holds the reply to a per-dish discount: the recalculated bill info and a float discount
 * threshold.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

public class BillDiscountDishesResponse extends Response {
    public BillInfoBean billing_info;
    public float discount_threshold;
}
