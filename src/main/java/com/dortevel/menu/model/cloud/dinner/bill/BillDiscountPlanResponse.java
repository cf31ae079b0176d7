/*
 * Reply to applying a discount plan, with the updated bill info and the float discount threshold
 * returned with it.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

public class BillDiscountPlanResponse extends Response {
    public BillInfoBean billing_info;
    public float discount_threshold;
}
