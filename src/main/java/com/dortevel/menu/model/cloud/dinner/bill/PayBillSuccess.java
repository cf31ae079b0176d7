/*
 * Pairs updated bill info with the payment behind it, with no request or response behaviour of its
 * own.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

public class PayBillSuccess {
	public BillInfoBean billing_info;
	public PaymentBean payment;
}
