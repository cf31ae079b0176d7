/*
 * Tracks the money side of one bill: totals taken from an order, the amount still unpaid, and the
 * payments made against it. initialize or updateDiscount derives pay, unpaid and erased. payBill
 * records each payment and reports whether the bill is settled, and rollbackPayment undoes a
 * payment. After initialization unpaid is a whole number and the rounding difference is held in
 * erased, so getProceeds and getCheckoutNotePay both return pay minus erased.
 */
package com.dortevel.menu.bean.business.snack;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单-详细信息
 */
public class SnackBillDetailBean implements Serializable, Cloneable {

	/**
	 * 自定义品牌编号
	 */
	public static final int BRAND_TYPE_CUSTOM = 1;
	/**
	 * 序列号品牌
	 */
	public static final int BRAND_TYPE_SERIAL = 2;

	/** 流水id */
	private String sn;

	/** 品牌编号 */
	private String brand_num;

	/** 品牌类型 */
	private int brand_type;

	/** 总金额 */
	private float total;

	/** 应付 */
	private float pay;

	/** 已付 */
	private float paid;

	/** 未付（账单为0，表示账单结束）（小数位到分） */
	private float unpaid;

	/** 赠送 */
	private float present;

	/** 整单折扣金额 */
	private float discount;

	/** 抹零 */
	private float erased;

	/** 付款信息 */
	private List<PaymentDetailBean> payments;

	/**
	 * Leaves payments null, so setPayments must be called before payBill, rollbackPayment or
	 * clone, which all iterate it.
	 */
	public SnackBillDetailBean() {
	}

	public SnackBillDetailBean(int brandType) {
		this.brand_type = brandType;
		payments = new ArrayList<PaymentDetailBean>();
	}

	public SnackBillDetailBean(String brandNum, int brandType) {
		this(brandType);
		this.brand_num = brandNum;
	}

	/**
	 * Reads consume, then present, then discount; the last call also applies the discount to the
	 * order's items. Pay 12.3 gives unpaid 12 and erased 0.3, while pay 12.6 gives unpaid 13 and
	 * erased -0.4. paid is reset but payments are kept.
	 */
	public void initialize(SnackOrderDetailBean orderDetailBean) {
		total = orderDetailBean.getTotalConsume();
		present = orderDetailBean.getTotalPresent();
		discount = orderDetailBean.getTotalDiscount();
		pay = total - present - discount;
		paid = 0.f;
		unpaid = Math.round(pay);
		erased = pay - Math.round(pay);
	}

	public boolean payBill(PaymentBean paymentBean) {
		PaymentDetailBean pdb = new PaymentDetailBean(paymentBean);
		switch (paymentBean.payment_method_id) {
		case PayWayBean.ID_CASH: // 现金
			paid += paymentBean.amount;
			// Cash beyond what is owed becomes change. With unpaid 12 and 20 handed over, change
			// is 8, proceeds is 12 and unpaid is 0, while paid still grows by 20.
			if (unpaid < paymentBean.amount) { // 现金大于欠账
				pdb.change = paymentBean.amount - unpaid;
				pdb.proceeds = unpaid;
				pdb.pay = paymentBean.amount;
				unpaid = 0.f;
			} else {
				pdb.change = 0.f;
				pdb.proceeds = paymentBean.amount;
				pdb.pay = paymentBean.amount;
				unpaid -= paymentBean.amount;
				unpaid = MoneyFormatter.round(unpaid);
			}
			break;
		// No change is recorded here, so an amount above unpaid takes unpaid below zero and
		// isBilled then returns false.
		default:
			paid += paymentBean.amount;
			unpaid -= paymentBean.amount;
			unpaid = MoneyFormatter.round(unpaid);
			pdb.proceeds = paymentBean.amount;
			pdb.pay = paymentBean.amount;
			break;
		}
		// Each new id is one above the largest existing id, so the first payment gets 1 and ids
		// stay distinct after a rollback.
		long maxid = 0;
		for (PaymentDetailBean bean : payments) {
			maxid = Math.max(bean.id, maxid);
		}
		paymentBean.id = maxid + 1;
		pdb.id = paymentBean.id;
		payments.add(pdb);
		return isBilled();
	}

	public void updateDiscount(float total, float present, float discount) {
		this.total = total;
		this.present = present;
		this.discount = discount;
		pay = total - present - discount;
		unpaid = Math.round(pay);
		erased = pay - Math.round(pay);
	}

	/**
	 * 付款回滚
	 * 
	 * @param paymentId
	 */
	public void rollbackPayment(long paymentId) {
		PaymentDetailBean bean = null;
		for (int i = 0; i < payments.size(); i++) {
			bean = payments.get(i);
			if (bean.id == paymentId) {
				payments.remove(i);
				break;
			}
			// Resetting bean means a loop that finds no match leaves bean null, which triggers the
			// exception below.
			bean = null;
		}
		if (bean == null)
			throw new RuntimeException("this payment is impossible:" + paymentId);
		// The entry is removed before this check, so WeChat and Alipay ids throw after payments
		// has already lost the entry.
		switch (bean.payment_method_id) {
		case PayWayBean.ID_WECHAT:
		case PayWayBean.ID_ALIPAY:
			throw new RuntimeException("unsupported!");
		default:
			// paid drops by the entry's amount but unpaid rises only by its proceeds, which for
			// cash with change is just the part that covered the bill.
			paid -= bean.amount;
			unpaid += bean.proceeds;
		}
	}

	/**
	 * 实收
	 * 
	 * @return
	 */
	@JSONField(serialize = false)
	public float getProceeds() {
		return total - present - discount - erased;
	}

	/**
	 * 是否结账
	 * 
	 * @return
	 */
	@JSONField(serialize = false)
	public boolean isBilled() {
		// True only when unpaid is exactly zero, at least one payment exists and brand_num is
		// non-empty.
		return unpaid == 0 && payments.size() > 0 && !TextUtils.isEmpty(brand_num);
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getBrand_num() {
		return brand_num;
	}

	public void setBrand_num(String brand_num) {
		this.brand_num = brand_num;
	}

	/**
	 * 获取品牌类别
	 * {@link SnackBillDetailBean#setBrand_type(int)}
	 *
	 */
	public int getBrand_type() {
		return brand_type;
	}

	/**
	 * 设置品牌类别
	 * {@link SnackBillDetailBean#getBrand_type()}
	 *
	 */
	public void setBrand_type(int brand_type) {
		this.brand_type = brand_type;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public float getPaid() {
		return paid;
	}

	public void setPaid(float paid) {
		this.paid = paid;
	}

	public float getUnpaid() {
		return unpaid;
	}

	public void setUnpaid(float unpaid) {
		this.unpaid = unpaid;
	}

	public float getPresent() {
		return present;
	}

	public void setPresent(float present) {
		this.present = present;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getErased() {
		return erased;
	}

	public void setErased(float erased) {
		this.erased = erased;
	}

	public List<PaymentDetailBean> getPayments() {
		return payments;
	}

	public void setPayments(List<PaymentDetailBean> payments) {
		this.payments = payments;
	}

	@JSONField(serialize = false)
	public float getChange() {
		// Returns the first non-zero change, or 0 when there is none; in payBill only the cash
		// branch assigns change.
		if (payments != null) {
			for (PaymentDetailBean bean : payments) {
				if (bean.change != 0) {
					return bean.change;
				}
			}
		}
		return 0;
	}

	/**
	 * 结账面板上要显示的应收=订单中的应收-抹零
	 *
	 * @return
	 */
	@JSONField(serialize = false)
	public float getCheckoutNotePay() {
		return pay - erased;
	}

	@Override
	public SnackBillDetailBean clone() {
		SnackBillDetailBean bean = null;
		try {
			bean = (SnackBillDetailBean) super.clone();
			// Each payment is cloned so that changes to the copy's list leave the original alone.
			// A failed clone returns null.
			bean.payments = new ArrayList<PaymentDetailBean>();
			for (PaymentDetailBean pdb : payments) {
				bean.payments.add(pdb.clone());
			}
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return bean;
	}
}
