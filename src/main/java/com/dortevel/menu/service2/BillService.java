/*
 * Exposes bill operations (info lookup, payments, round-off, discounts, member bill, payment
 * rollback and bill locking) by forwarding each call, with its arguments unchanged, to the
 * injected BillRepository. Only roundOffBill and lockBill apply the SchedulerTransformers.io()
 * transformer. Every other method returns the repository's Observable as it is, so its threading
 * is whatever the repository sets. Nothing is held between calls except the repository reference.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentResponse;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;
import com.dortevel.menu.model.order.BillRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class BillService implements BillPaymentApi {

	/**
	 * Injected repository that carries out every operation; it is the only state of this class.
	 */
	private final BillRepository billModel;

	@Inject public
	BillService(BillRepository billModel) { this.billModel = billModel; }

	/**
	 * tableInfo may be null and is passed through as is; this class adds no null handling.
	 */
	@Override public Observable<GetBillInfoResponse>
	getBillInfo(long orderId, @Nullable MergeTableInfo tableInfo)
	{
		return billModel.getBillInfo(orderId, tableInfo);
	}

	@Override public Observable<GetPaymentListResponse>
	getPaymentList(long billId) { return billModel.getPaymentList(billId); }

	@Override public Observable<PayBillSuccess>
	payBill(long billId, PaymentBean payment) { return billModel.payBill(billId, payment); }

	/**
	 * One of the two methods here that add the io transformer, so callers get that scheduling
	 * already applied instead of the repository's own.
	 */
	@Override public Observable<RoundOffBillResponse>
	roundOffBill(long billId, boolean roundOff) {
		return billModel.roundOffBill(billId, roundOff).compose(SchedulerTransformers.<RoundOffBillResponse>io());
	}

	/**
	 * Calls billModel.billDiscount; the float discount is passed on unchanged, with no range check
	 * here, and authUser may be null.
	 */
	@Override public Observable<BillDiscountResponse>
	discountBill(long billId, float discount, @Nullable AuthUserBean authUser) {
		return billModel.billDiscount(billId, discount, authUser);
	}

	@Override public Observable<BillDiscountPlanResponse>
	discountPlan(long billId, int planId, @Nullable AuthUserBean authUser) {
		return billModel.billDiscountPlan(billId, planId, authUser);
	}

	@Override public Observable<BillDiscountDishesResponse>
	discountDishes(long billId, List<BillDiscountDishesRequest.DishDiscountRateItem> items, @Nullable AuthUserBean authUser) {
		return billModel.discountDishes(billId, items, authUser);
	}

	@Override public Observable<MemberBillResponse>
	getMemberBill(long billId, @Nullable AuthUserBean authUser) {
		return billModel.getMemberBill(billId, authUser);
	}

	@Override public Observable<RollBackPaymentResponse>
	rollBackPayment(long billId, long paymentId) {
		return billModel.rollBackPayment(billId, paymentId);
	}

	/**
	 * Like roundOffBill, this applies the io transformer; the source and target bill ids are
	 * passed in that order with no check that they differ.
	 */
	@Override public Observable<LockBillResponse>
	lockBill(long sourceBillId, long targetBillId, @Nullable MergeTableInfo tableInfo) {
		return billModel.lockBill(sourceBillId, targetBillId, tableInfo).compose(
		SchedulerTransformers.<LockBillResponse>io());
	}
}
