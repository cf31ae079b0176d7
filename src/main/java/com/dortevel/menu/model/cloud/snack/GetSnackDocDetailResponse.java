/*
 * Holds one snack bill's detail as returned by the server and converts it in both directions with
 * the local bill bean. toLocalDoc splits the flat reply into a bill detail (serial, card number
 * and mode, amounts, payments) and an order detail (remark and converted items). copyFromLocalDoc
 * rebuilds a reply object from a local bill, carrying over a smaller set of fields.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackBillingInfoBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDocItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;

import java.util.ArrayList;
import java.util.List;

public class GetSnackDocDetailResponse {

	public long id;
	public long created_at;
	public long updated_at;
	public int status;
	public Long refund_at;
	public String remark;// 货单备注 
	public BasicUserBean user;
	public String sn;
	public String card_no;
	public int card_no_mode;
	public long billed_at;
	public SnackBillingInfoBean billing_info;
	public List<SnackOrderDocItemBean> items;
	public List<PaymentDetailBean> payments;

	/**
	 * billing_info and items are dereferenced directly, so both must be non-null; an empty items
	 * list yields an empty local item list.
	 */
	public SnackLocalDocBean toLocalDoc() {
		SnackLocalDocBean localDoc = new SnackLocalDocBean();
		localDoc.id = id;
		localDoc.created_at = created_at;
		localDoc.updated_at = updated_at;
		localDoc.status = status;
		localDoc.refund_at = refund_at;

		localDoc.user = user;

		// The card number becomes the brand number and its mode the brand type, so the two must
		// stay paired when either side changes.
		localDoc.bill_detail = new SnackBillDetailBean();
		localDoc.bill_detail.setSn(sn);
		localDoc.bill_detail.setBrand_num(card_no);
		localDoc.bill_detail.setBrand_type(card_no_mode);
		localDoc.bill_detail.setTotal(billing_info.total);
		localDoc.bill_detail.setPay(billing_info.pay);
		localDoc.bill_detail.setPaid(billing_info.paid);
		localDoc.bill_detail.setUnpaid(billing_info.unpaid);
		localDoc.bill_detail.setPresent(billing_info.present);
		localDoc.bill_detail.setDiscount(billing_info.discount);
		localDoc.bill_detail.setErased(billing_info.erased);
		localDoc.bill_detail.setPayments(payments);

		localDoc.order_detail = new SnackOrderDetailBean();
		localDoc.order_detail.remark = remark;
		localDoc.order_detail.items = new ArrayList<>();
		for (SnackOrderDocItemBean docItem : items) {
			SnackOrderItemBean localItem = docItem.toLocalItem();
			localDoc.order_detail.items.add(localItem);
		}

		return localDoc;
	}

	/**
	 * Only id, created_at, user, status, billing info, items and payments are filled; updated_at,
	 * refund_at, remark, sn, card fields and billed_at keep their defaults. The local bill's
	 * bill_detail and order_detail must both be non-null.
	 */
	public static GetSnackDocDetailResponse copyFromLocalDoc(SnackLocalDocBean localDoc) {
		GetSnackDocDetailResponse docDetail = new GetSnackDocDetailResponse();
		docDetail.id = localDoc.id;
		docDetail.created_at = localDoc.created_at;
		docDetail.user = localDoc.user;
		docDetail.status = localDoc.status;
		docDetail.billing_info = SnackBillingInfoBean.copyFromBillDetail(localDoc.bill_detail);
		docDetail.items = new ArrayList<>();
		for(int i=0; i<localDoc.order_detail.items.size(); i++){
			// Each item is built from the whole local bill plus its index, not from the item
			// alone, so the index must match the order item list.
			SnackOrderDocItemBean docItem = SnackOrderDocItemBean.copyFormLocalItem(localDoc,i);
			docDetail.items.add(docItem);
		}
		docDetail.payments = localDoc.bill_detail.getPayments();
		return docDetail;
	}

}
