/*
 * Reply to a payment roll-back, carrying the bill info after the reversal.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

public class RollBackPaymentResponse extends Response {
	public BillInfoBean billing_info;

}
