/*
 * Reply to a bill lock: a timestamp and the bill info. Unlike its neighbours, it does not extend
 * Response.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

public class LockBillResponse {
    public long timestamp;
    public BillInfoBean billing_info;
}
