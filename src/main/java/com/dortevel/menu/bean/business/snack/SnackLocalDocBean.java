/*
 * Stores one completed snack sale: the user, the order, the bill and a status. It can derive a
 * refund document from the sale. returnOrder builds that document on a deep clone, so the original
 * stays unchanged.
 */
package com.dortevel.menu.bean.business.snack;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快餐流水
 */
public class SnackLocalDocBean extends BaseBean implements Serializable, Cloneable {

	public static final int STATUS_BILLED = 1;

	public static final int STATUS_RETURNED = 2;

	/**
	 * 当前用户信息
	 */
	public BasicUserBean user;

	/** 账单数据 */
	public SnackBillDetailBean bill_detail;

	/** 流水状态 1.已结算成功; 2. 已退货 */
	public int status;

	/** 订单数据 */
	public SnackOrderDetailBean order_detail;

	/** 退货时间 */
	public Long refund_at;

	/** 是否已经制作（0：未制作；1：已制作；2. 已制作并出品） */
	public int is_produced;

	/** 出品中包含的补单按钮（1是，0否） */
	@JSONField(name = "is_supplement_bill")
	public int is_supplement_bill() {
		// fastjson reads and writes is_supplement_bill as 1 or 0 through this getter and the
		// setter below, while the boolean field itself is excluded. The setter treats only 1 as
		// true.
		return is_supplement_bill ? 1 : 0;
	}
	@JSONField(name = "is_supplement_bill")
	public void setIs_supplement_bill(int is_supplement_bill) {
		this.is_supplement_bill = is_supplement_bill == 1;
	}

	@JSONField(deserialize = false, serialize = false)
	public boolean is_supplement_bill;

	/**
	 * 退菜
	 */
	public SnackLocalDocBean returnOrder(long refundAt) {
		SnackLocalDocBean snackLocalDocBean = this.clone();
		// Only items that are neither presented nor already returned are copied. Each copy is
		// flagged as returned, so getTotalConsume counts its base price as negative.
		snackLocalDocBean.order_detail.items = new ArrayList<SnackOrderItemBean>();
		for (SnackOrderItemBean snackOrderItemBean : order_detail.items) {
			if (!snackOrderItemBean.is_presented && !snackOrderItemBean.is_returned) {
				SnackOrderItemBean bean = snackOrderItemBean.clone();
				bean.is_returned = true;
				snackLocalDocBean.order_detail.items.add(bean);
			}
		}

		snackLocalDocBean.bill_detail.initialize(snackLocalDocBean.order_detail);
		PaymentBean paymentBean = new PaymentBean();
		paymentBean.created_at = created_at;
		paymentBean.updated_at = paymentBean.created_at;
		paymentBean.payment_method_id = PayWayBean.ID_CASH; // 现金
		paymentBean.payment_method_name = ResourceUtils.getString(R.string.cash);
		paymentBean.amount = snackLocalDocBean.bill_detail.getPay();

		// The copied payments are dropped, so the refund carries a single cash payment of the
		// whole pay amount, with id 1.
		snackLocalDocBean.bill_detail.setPayments(new ArrayList<PaymentDetailBean>());
		snackLocalDocBean.bill_detail.payBill(paymentBean);
		snackLocalDocBean.status = SnackLocalDocBean.STATUS_RETURNED;
		snackLocalDocBean.refund_at = refundAt;
		return snackLocalDocBean;
	}

	@Override
	public SnackLocalDocBean clone() {
		// bill_detail, order_detail and user must all be non-null. Each is cloned so the copy
		// shares none of them.
		SnackLocalDocBean bean = (SnackLocalDocBean) super.clone();
		bean.bill_detail = bill_detail.clone();
		bean.order_detail = order_detail.clone();
		bean.user = user.clone();
		return bean;
	}
}
