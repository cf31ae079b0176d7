/*
 * Extends a payment line with the amount received, the change given and the amount paid. The
 * copying constructor takes every field PaymentBean declares, plus both timestamps, and leaves the
 * three new values at 0.
 */
package com.dortevel.menu.bean.basic.payment;

import java.io.Serializable;

/**
 *      支付数据bean
 * 
 */
public class PaymentDetailBean extends PaymentBean implements Serializable, Cloneable {
	
	/** 实收 */
	public float proceeds;
	/** 找零 */
	public float change;

    /** 支付金額 */
	public float pay;
	
	public PaymentDetailBean() {
	}
	
	/**
	 * 	复制 PaymentBean数据
	 * @param paymentBean
	 */
	public PaymentDetailBean(PaymentBean paymentBean) {
		created_at = paymentBean.created_at;
		updated_at = paymentBean.updated_at;
		
		payment_method_id = paymentBean.payment_method_id;
		payment_method_name = paymentBean.payment_method_name;
		amount = paymentBean.amount;
		voucher = paymentBean.voucher;
		member_id = paymentBean.member_id;
        // The credit member is shared by reference, so changes made to it show through both beans.
        credit_member = paymentBean.credit_member;
	}
	
	@Override
	public PaymentDetailBean clone() {
		return (PaymentDetailBean) super.clone();
	}
	
}
