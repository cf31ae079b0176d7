/*
 * Carries one payment line of a bill: method id and name, amount, and the voucher code, member id
 * or credit member the method may need. The three-argument constructor stamps created_at and
 * updated_at with the current time. JSON reads the method name from the key "name" and writes the
 * credit member only as its id under "credit_member_id".
 */
package com.dortevel.menu.bean.basic.payment;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;

import java.io.Serializable;

/**
 * 付款数据bean
 *
 */
public class PaymentBean extends BaseBean implements Serializable, Cloneable {

	/** 支付方式id */
	public int payment_method_id;
	/** 支付方式名称 */
	public String payment_method_name;
	/** 付款金额 */
	public float amount;
	/** 凭证码（代金券支付用到此字段） */
	public String voucher;
	/** 会员id（会员卡支付用到此字段） */
	public String member_id;
    /** 记账会员 */
    public CreditMemberItem credit_member;

	public PaymentBean() {

	}

	public PaymentBean(int paymentMethodId, String paymentMethodName, float amount) {
		// Both timestamps take one clock reading, so a new payment starts with equal created and
		// updated times.
		created_at = System.currentTimeMillis();
		updated_at = created_at;
		payment_method_id = paymentMethodId;
		this.payment_method_name = paymentMethodName;
		this.amount = amount;
	}

	@Override
	public PaymentBean clone() {
		// Narrows the return type by casting what the parent's clone returns.
		return (PaymentBean) super.clone();
	}

	@JSONField(name = "name")
	public void setPayment_method_name(String payment_method_name) {
		this.payment_method_name = payment_method_name;
	}

    @JSONField(name = "credit_member_id")
    public Long getCreditMemberId() {
        // Returns null when no credit member is set, instead of dereferencing a missing member.
        return credit_member == null ? null : credit_member.id;
    }

}
