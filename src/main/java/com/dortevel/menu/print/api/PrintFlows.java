/*
 * Print flows whose outcome the caller wants back, either through a PrintDispatchCallback or as an
 * RxJava Observable. Each flow builds its PrintTask list with the action-package PrintActions and
 * hands it to PrintService or PrintDispatcher. The Observable flows defer all work until
 * subscription and run it through the SchedulerTransformers.fromExecutor transformer.
 * PrintResultSubscriber then turns the dispatch outcome into onNext and onCompleted, or into
 * onError. Phone-order sending first reuses any tasks already stored for the order.
 */
package com.dortevel.menu.print.api;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.DinnerDocOrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintTaskDBUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.print.action.PrintActions;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.service.PrintService;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 需要打印结果回调的打印流程
 */
public class PrintFlows {

	/**
	 * 电子点单下单打印
	 *
	 * @param isPrint 是否打印
	 * @param selfOrderBean 订单
	 * @param printDispatchCallback 打印回调
	 */
	public static void sendPhoneOrder(boolean isPrint, MpSelfOrderBean selfOrderBean,
			PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		MenuDBHelper dbHelper = ZimeApp.getDbHelper();
		// Tasks saved earlier for this order take priority over building new ones.
		ArrayList<PrintTask> printTaskList = PrintTaskDBUtils.queryByOrderId(dbHelper, selfOrderBean.id);
		// With no saved tasks, fresh send tasks are built from the order's items and each one is
		// flagged with is_self = 1.
		if (printTaskList.size() == 0) {
			printTaskList = PrintActions.buildSelfOrderTasks(ActionType.PHONE_ORDER_SEND,
					selfOrderBean, selfOrderBean.getItems());
			for (PrintTask printTask : printTaskList) {
				printTask.is_self = 1;
			}
		} else {
			// 已保存的总单任务改用当前的电子点单打印方案
			PrintSchemeBean printSchemeBean = SettingInfo.getMobileOrderPrintScheme();
			for (PrintTask printTask : printTaskList) {
				// Only phone total notes are rebound to the current scheme. Other saved tasks keep
				// the scheme they were stored with.
				if (printTask.type.isPhoneTotalNote()) {
					printTask.print_scheme = printSchemeBean;
					printTask.print_scheme_id = printSchemeBean.id;
				}
			}
			// The stored copies are deleted once they are loaded, so a later call for the same
			// order finds none and builds fresh tasks. The in-memory list is what gets printed.
			PrintTaskDBUtils.deleteTasksByOrderId(dbHelper, selfOrderBean.id);
		}
		// When printing is asked for, only tasks at print_times 0 are raised to 1. A task already
		// at 2 stays at 2, so existing counts are never lowered or doubled.
		if (isPrint) {
			for (PrintTask printTask : printTaskList) {
				if (printTask.print_times == 0) {
					printTask.print_times += 1;
				}
			}
		}
		// The callback goes straight to PrintService along with the whole list, whether it was
		// reused or newly built.
		PrintService.getInstance().print(printTaskList, true, printDispatchCallback);
	}

	/**
	 * 打印电子点单总单
	 *
	 * @param selfOrderBean 订单
	 * @param printDispatchCallback 打印回调
	 */
	public static void totalPhoneOrder(MpSelfOrderBean selfOrderBean,
			PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		// Unlike sendPhoneOrder, the total is always built fresh and ignores stored tasks. Every
		// task with print_times 0 is then set to 1.
		ArrayList<PrintTask> printTaskList = PrintActions.buildSelfOrderTasks(
				ActionType.PHONE_ORDER_TOTAL, selfOrderBean, selfOrderBean.getItems());
		for (PrintTask printTask : printTaskList) {
			if (printTask.print_times == 0) {
				printTask.print_times += 1;
			}
		}
		PrintService.getInstance().print(printTaskList, true, printDispatchCallback);
	}

	/**
	 * 结账
	 *
	 * @param tableBean 桌位
	 * @param orderInfoBean 订单
	 * @param orderItemBeanList 菜品
	 * @param billInfoBean 结账单
	 * @param paymentBeanList 付款明细
	 *
	 * @return 回调
	 */
	public static Observable<ResponseSuccess> checkout(TableBean tableBean, OrderInfoBean orderInfoBean,
		   List<OrderItemBean> orderItemBeanList, BillInfoBean billInfoBean,
		   List<PaymentBean> paymentBeanList, List<TableBean> modpTableList) {
		// Checkout and late checkout differ only in the action type and in how their items arrive.
		return checkoutAction(ActionType.CHECKOUT, tableBean, orderInfoBean, orderItemBeanList,
				billInfoBean, paymentBeanList, modpTableList);
	}

	/**
	 * 补结
	 *
	 * @param tableBean 桌位
	 * @param orderInfoBean 订单
	 * @param dinnerDocOrderItemBeanList 单据菜品
	 * @param billInfoBean 账单
	 * @param paymentBeanList 付款明细
	 *
	 * @return 回调
	 */
	public static Observable<ResponseSuccess> lateCheckout(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<DinnerDocOrderItemBean> dinnerDocOrderItemBeanList, BillInfoBean billInfoBean,
			List<PaymentBean> paymentBeanList, List<TableBean> modpTableList) {
		// Late checkout items come as document items, so each is converted with toOrderItemBean
		// before the shared path. Their order is kept, and an empty list stays empty.
		List<OrderItemBean> orderItemBeanList = new ArrayList<>();
		for (DinnerDocOrderItemBean itemBean : dinnerDocOrderItemBeanList) {
			orderItemBeanList.add(itemBean.toOrderItemBean());
		}
		return checkoutAction(ActionType.LATE_CHECKOUT, tableBean, orderInfoBean, orderItemBeanList,
				billInfoBean, paymentBeanList, modpTableList);
	}

	/**
	 * 订单结账 / 补结统一业务请求
	 *
	 * @param type 打印类型
	 */
	private static Observable<ResponseSuccess> checkoutAction(final ActionType type, final TableBean tableBean,
		   final OrderInfoBean orderInfoBean, final List<OrderItemBean> orderItemBeanList,
		   final BillInfoBean billInfoBean, final List<PaymentBean> paymentBeanList, List<TableBean> modpTableList) {
		// Observable.create defers the work, so nothing is built or queued until subscription.
		// Each new subscription builds and queues the bill tasks again.
		return Observable.<ResponseSuccess>create(subscriber -> runCheckout(type, tableBean, orderInfoBean,
				orderItemBeanList, billInfoBean, paymentBeanList, modpTableList, subscriber))
				.compose(SchedulerTransformers.<ResponseSuccess>fromExecutor());
	}

	/**
	 * 结账打印，结果交给订阅者
	 */
	static void runCheckout(final ActionType type, final TableBean tableBean, final OrderInfoBean orderInfoBean,
		   final List<OrderItemBean> orderItemBeanList, final BillInfoBean billInfoBean,
		   final List<PaymentBean> paymentBeanList, List<TableBean> modpTableList,
			final rx.Subscriber<? super ResponseSuccess> subscriber) {
		ArrayList<PrintTask> printTaskList = PrintActions.buildBillTasks(type, tableBean, orderInfoBean,
				orderItemBeanList, billInfoBean, paymentBeanList, modpTableList);
		// PrintResultSubscriber turns the dispatcher's outcome into one terminal signal for this
		// subscriber: onError on failure, otherwise onNext followed by onCompleted.
		PrintDispatcher.enqueuePrintWithCallback(printTaskList, new PrintResultSubscriber(subscriber));
	}

	/**
	 * 打印交班单
	 *
	 * @param shiftCheckInfoBean 交班单
	 * @param paymentSumBeanList 班次付款明细
	 * @param printDispatchCallback 打印回调
	 */
	public static void printShiftCheck(ShiftCheckInfoBean shiftCheckInfoBean,
			ArrayList<PaymentSumBean> paymentSumBeanList, PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		PrintDispatcher.enqueuePrintWithCallback(PrintActions.buildShiftTasks(shiftCheckInfoBean, paymentSumBeanList), printDispatchCallback);
	}

	/**
	 * 打印报表
	 *
	 * @param type 打印类型，区分打印报表的具体类型
	 * @param commonPrintContent 报表打印信息
	 * @param baseReportBeanList 报表数据集合
	 * @param printDispatchCallback 打印回调
	 */
	public static void printReport(ActionType type, String commonPrintContent, String printedSchemeBeanSetJson,
		   Boolean isReportDaily, List<BaseReportBean> baseReportBeanList,
			PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		// The report type, shared content, JSON of already printed schemes and daily flag all go
		// unchanged to the task builder. This flow only adds the callback.
		PrintDispatcher.enqueuePrintWithCallback(PrintActions.buildReportTasks(
				type, commonPrintContent, printedSchemeBeanSetJson, isReportDaily, baseReportBeanList), printDispatchCallback);
	}

	/**
	 * 打印储值 - 余额小票
	 *
	 * @param memberBean 会员信息
	 * @param deposit 充值本金
	 * @param giftMoney 赠送金额
	 * @param rechargeRecord 充值消费记录
	 * @param printDispatchCallback 打印回调
	 */
	public static void printBalance(MemberBean memberBean, String deposit, String giftMoney,
			RechargeRecord rechargeRecord, PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		printMemberAction(ActionType.BALANCE, memberBean, deposit, giftMoney, rechargeRecord, printDispatchCallback);
	}

	/**
	 * 会员打印统一请求
	 *
	 * @param type 打印类型
	 */
	private static void printMemberAction(ActionType type, MemberBean memberBean, String deposit, String giftMoney,
			RechargeRecord rechargeRecord, PrintTaskDispatcher.PrintDispatchCallback printDispatchCallback) {
		// Balance slips share this path with any other member action type, differing only in the
		// type passed to the builder.
		PrintDispatcher.enqueuePrintWithCallback(PrintActions.buildMemberTasks(type,
				memberBean, deposit, giftMoney, rechargeRecord), printDispatchCallback);
	}

	// =======================================================

	/**
	 * 零点单据打印
	 *
	 * @param localDocBean 零点单据
	 *
	 * @return 回调
	 */
	public static Observable<ResponseSuccess> printSnackAsync(final SnackLocalDocBean localDocBean) {
		// Reprints an existing snack document. As with checkout, the tasks are built and queued
		// again for each subscription, through the executor transformer.
		return Observable.<ResponseSuccess>create(subscriber -> runSnackReceipt(localDocBean, subscriber)).compose(
				SchedulerTransformers.<ResponseSuccess>fromExecutor());
	}

	/**
	 * 零点单据打印，结果交给订阅者
	 */
	static void runSnackReceipt(final SnackLocalDocBean localDocBean, final rx.Subscriber<? super ResponseSuccess> subscriber) {
		PrintDispatcher.enqueuePrintWithCallback(PrintActions.buildSnackReprintTasks(localDocBean), new PrintResultSubscriber(subscriber));
	}

	/**
	 * 零点补结单
	 *
	 * @param localDocBean 零点单据
	 *
	 * @return 通知回调
	 */
	public static Observable<ResponseSuccess> printSnackDocAsync(final SnackLocalDocBean localDocBean) {
		return Observable.<ResponseSuccess>create(subscriber -> runSnackDoc(localDocBean, subscriber)).compose(
				SchedulerTransformers.<ResponseSuccess>fromExecutor());
	}

	/**
	 * 零点补结单打印，结果交给订阅者
	 */
	static void runSnackDoc(final SnackLocalDocBean localDocBean, final rx.Subscriber<? super ResponseSuccess> subscriber) {
		// This follows the same pattern as runSnackReceipt, but the tasks come from the
		// late-checkout builder.
		PrintDispatcher.enqueuePrintWithCallback(PrintActions.buildSnackLateCheckoutTasks(localDocBean), new PrintResultSubscriber(subscriber));
	}

}
