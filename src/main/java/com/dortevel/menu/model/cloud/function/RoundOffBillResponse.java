/*
 * Holds the bill's billing info and a timestamp returned after a rounding-off change.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

public class RoundOffBillResponse {

	public BillInfoBean billing_info;
	public long timestamp;

	public RoundOffBillResponse() {
	}

}
