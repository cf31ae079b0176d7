package com.dortevel.menu.print.api;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 用于各个页面发起打印任务调用
 */
public class PrintActions {

	/**
	 * 打印总账单
	 *
	 * @param table 桌台
	 * @param orderInfoBean 订单
	 * @param orderItemBeanList 菜品
	 */
	public static void printTotalBill(TableBean table, OrderInfoBean orderInfoBean,
											List<OrderItemBean> orderItemBeanList) {
		// Fire-and-forget: the tasks are built and queued, and the caller gets no print result.
		// The total bill passes no merged-table list.
		dispatchTableAction(ActionType.TOTAL_BILL, table, orderInfoBean, orderItemBeanList, null);
	}

	/**
	 * 打印总单（加台）
	 *
	 * @param table 桌台
	 * @param orderInfoBean 订单
	 * @param modpTableList 并台桌台列表
	 */
	public static void printTotalDinnerDoc(TableBean table, OrderInfoBean orderInfoBean,
			List<OrderItemBean> orderItemBeanList, List<TableBean> modpTableList) {
		// Unlike the urge, call, return and change actions, this one forwards the merged-table
		// list so that it reaches the task factory.
		dispatchTableAction(ActionType.SEND_ORDER, table, orderInfoBean, orderItemBeanList, modpTableList);
	}

	/**
	 * 打印加菜单
	 *
	 * @param table 操作菜品所属桌台
	 * @param orderInfoBean 订单
	 * @param orderItemBeanList 需要打印的菜品
	 * @param modpTableList 并台桌台列表
	 */
	public static void printEditDinnerDoc(TableBean table, OrderInfoBean orderInfoBean,
										  List<OrderItemBean> orderItemBeanList, List<TableBean> modpTableList) {
		// Added dishes also carry the merged-table list. Only the items passed in are printed, not
		// the whole order.
		dispatchTableAction(ActionType.ADD_DISH, table, orderInfoBean, orderItemBeanList, modpTableList);
	}

	/**
	 * 打印催菜单
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要催的菜
	 */
	public static void printUrgeDish(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.URGE_DISH, tableBean, orderInfoBean, itemBeanList, null);
	}
	/**
	 * 打印催单
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要催的菜
	 */
	public static void printUrgeOrder(TableBean tableBean, OrderInfoBean orderInfoBean,
									 List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.URGE_ORDER, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 打印叫起单（起一道菜）
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要叫的菜
	 */
	public static void printCallDish(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.CALL_DISH, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 叫起单（起整单）
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要叫的菜
	 */
	public static void printCallOrder(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.CALL_ORDER, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 退菜单
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要退的菜
	 */
	public static void printReturnDish(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.RETURN_DISH, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 退货单（整单）
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 需要退的菜
	 */
	public static void printReturnOrder(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.RETURN_ORDER, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 换菜单
	 *
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 菜品
	 */
	public static void printReturnMixDish(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList) {
		dispatchTableAction(ActionType.CHANGE_DISH, tableBean, orderInfoBean, itemBeanList, null);
	}

	/**
	 * 桌台行为打印的统一分发入口
	 * 均需要桌台、订单和菜品打印数据源
	 * @param tableBean 桌台
	 * @param orderInfoBean 订单
	 * @param itemBeanList 菜品
	 * @param modpTableList 并台桌台列表
	 */
	private static void dispatchTableAction(ActionType type, TableBean tableBean, OrderInfoBean orderInfoBean,
			List<OrderItemBean> itemBeanList, List<TableBean> modpTableList) {
		// One action can yield several tasks, and all of them are queued together in a single
		// call. Every method in this class uses the result-less queue, so any flow that needs the
		// print outcome goes through PrintFlows instead.
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildTasks(type,
				tableBean, orderInfoBean, itemBeanList, modpTableList);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	/**
	 * 电子点单退单
	 *
	 * @param selfOrderBean 电子点单订单
	 * @param selfOrderItemBeanList 退的菜
	 */
	public static void printMSOReturnDoc(MpSelfOrderBean selfOrderBean,
			List<MpSelfOrderItemBean> selfOrderItemBeanList) {
		// Self-service returns use their own factory method because their order and item types
		// differ from the dine-in ones.
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildSelfOrderTasks(
				ActionType.PHONE_ORDER_RETURN, selfOrderBean, selfOrderItemBeanList);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	/**
	 * 预结单
	 *
	 * @param table 桌台
	 * @param orderInfoBean 订单
	 * @param billInfoBean 账单
	 * @param paymentBeanList 付款明细
	 * @param modpTableList 并台桌台列表
	 *
	 * @return 打印结果的观察者
	 */
	public static Observable<ResponseSuccess> printPreCheckoutBill(TableBean table, OrderInfoBean orderInfoBean,
		   List<OrderItemBean> orderItemBeanList, BillInfoBean billInfoBean, List<PaymentBean> paymentBeanList,
		   List<TableBean> modpTableList) {
		// Nothing is built or queued until the observable is subscribed, and each further
		// subscription queues the bill again.
		return Observable.create(new Observable.OnSubscribe<ResponseSuccess>() {
			@Override
			public void call(Subscriber<? super ResponseSuccess> subscriber) {
				ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildBillTasks(
						ActionType.PRE_CHECKOUT, table, orderInfoBean, orderItemBeanList, billInfoBean,
						paymentBeanList, modpTableList);
				PrintDispatcher.enqueuePrint(printTasks);
				// Success is emitted as soon as the tasks are queued, not when printing ends,
				// carrying the current time and an empty message. This observable never reports a
				// print failure.
				ResponseSuccess success = new ResponseSuccess(System.currentTimeMillis(), "");
				subscriber.onNext(success);
				subscriber.onCompleted();
			}
		}).compose(SchedulerTransformers.<ResponseSuccess>computation());
	}

	/**
	 * 转菜单
	 * @param oldTableBean 原桌台
	 * @param oldOrderInfoBean 原订单
	 * @param transferItemList 转台菜品
	 * @param newTableBean 新桌台
	 */
	public static void printTransferDish(TableBean oldTableBean, OrderInfoBean oldOrderInfoBean,
			List<OrderItemBean> transferItemList, TableBean newTableBean) {
		// Both the old and the new table go to the factory, so the tasks can name both sides of
		// the transfer.
		PrintDispatcher.enqueuePrint(com.dortevel.menu.print.action.PrintActions.buildTasksForTable(ActionType.TRANSFER_DISH,
				oldTableBean, oldOrderInfoBean, transferItemList, newTableBean));
	}

	/**
	 * 转台单
	 * @param oldTableBean 原桌台
	 * @param oldOrderInfoBean 原订单
	 * @param changeItemList 菜品
	 * @param newTableBean 新桌台
	 */
	public static void printChangeTable(TableBean oldTableBean, OrderInfoBean oldOrderInfoBean,
			List<OrderItemBean> changeItemList, TableBean newTableBean) {
		PrintDispatcher.enqueuePrint(com.dortevel.menu.print.action.PrintActions.buildTasksForTable(ActionType.CHANGE_TABLE,
				oldTableBean, oldOrderInfoBean, changeItemList, newTableBean));
	}

	/**
	 * 充值单
	 * @param memberBean 会员信息
	 * @param deposit 充值本金
	 * @param giftMoney 赠送金额
	 * @param rechargeRecord 充值记录
	 */
	public static void printRechargeDoc(MemberBean memberBean, String deposit, String giftMoney,
			RechargeRecord rechargeRecord) {
		// The deposit and gift amounts are passed on as strings, unchanged.
		dispatchMemberAction(ActionType.RECHARGE, memberBean, deposit, giftMoney, rechargeRecord);
	}

	/**
	 * 会员相关单据打印的统一分发入口
	 * @param memberBean 会员信息
	 * @param deposit 充值本金
	 * @param giftMoney 赠送金额
	 * @param rechargeRecord 充值记录
	 */
	private static void dispatchMemberAction(ActionType type, MemberBean memberBean, String deposit, String giftMoney,
			RechargeRecord rechargeRecord) {
		PrintDispatcher.enqueuePrint(com.dortevel.menu.print.action.PrintActions.buildMemberTasks(type,
				memberBean, deposit, giftMoney, rechargeRecord));
	}

	/**
	 * 打印电子点单确认单
	 *
	 * @param tableBean 桌台信息
	 * @param orderInfoBean 订单信息
	 * @param itemBeanList 点单信息
	 */
	public static void printPhoneOrderConfirm(TableBean tableBean, OrderInfoBean orderInfoBean,
			List<ClientOrderDetailItem> itemBeanList) {
		PrintDispatcher.enqueuePrint(com.dortevel.menu.print.action.PrintActions.buildClientOrderTasks(ActionType.PHONE_ORDER_CONFIRM,
				tableBean, orderInfoBean, itemBeanList));
	}

	// =======================================================

	/**
	 * 零点结账打印
	 * @param localDocBean 零点单据
	 */
	public static Observable<SnackLocalDocBean> printSnackCheckoutBill(final SnackLocalDocBean localDocBean) {
		// As with the pre-checkout bill, nothing runs until subscription, and a second
		// subscription prints again.
		return Observable.create(new Observable.OnSubscribe<SnackLocalDocBean>() {
			@Override
			public void call(Subscriber<? super SnackLocalDocBean> subscriber) {
				ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildSnackCheckoutTasks(localDocBean);
				PrintDispatcher.enqueuePrint(printTasks);
				// Emits the same document it was given once its tasks are queued, so the chain can
				// carry on with it. Print failures are not reported here.
				subscriber.onNext(localDocBean);
				subscriber.onCompleted();
			}
		}).compose(SchedulerTransformers.<SnackLocalDocBean>io());
	}

	/**
	 * 零点退菜单
	 *
	 * @param localDocBean 零点单据
	 */
	public static void printSnackReturnDoc(final SnackLocalDocBean localDocBean) {
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildSnackReturnDishTasks(localDocBean);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	/**
	 * 零点整单退货
	 *
	 * @param localDocBean 零点单据
	 */
	public static void printSnackReturnReceipt(final SnackLocalDocBean localDocBean) {
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildSnackReturnOrderTasks(localDocBean);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	// =======================================================

	/**
	 * 外卖接单，打印小票
	 *
	 * @param takeoutOrderBean 外卖订单
	 */
	public static void printTakeoutAccept(TakeoutOrderBean takeoutOrderBean) {
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildTakeoutAcceptTasks(takeoutOrderBean);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	/**
	 * 外卖退货
	 *
	 * @param takeoutOrderBean 外卖订单
	 */
	public static void printTakeoutReturn(TakeoutOrderBean takeoutOrderBean) {
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildTakeoutReturnTasks(takeoutOrderBean);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	/**
	 * 外卖退货，用传入的菜品替换订单中的菜品后打印
	 *
	 * @param takeoutOrderBean 外卖订单
	 * @param itemList 菜品
	 */
	public static void printTakeoutReturn(TakeoutOrderBean takeoutOrderBean,
			List<TakeoutOrderItemBean> itemList) {
		// The order passed in is changed in place, so afterwards its items are the given list for
		// the caller as well. itemList must not be takeoutOrderBean.items itself, or clear()
		// empties both lists and nothing is left to add.
		takeoutOrderBean.items.clear();
		takeoutOrderBean.items.addAll(itemList);
		ArrayList<PrintTask> printTasks = com.dortevel.menu.print.action.PrintActions.buildTakeoutReturnTasks(takeoutOrderBean);
		PrintDispatcher.enqueuePrint(printTasks);
	}

	// =======================================================

	/**
	 * 打印多单结账小票
	 *
	 * @param creditSettleInfoBean 结账单
	 * @param creditSettleDetailBeanList 被结账单据
	 */
	public static void printCreditSettle(CreditSettleInfoBean creditSettleInfoBean,
			List<CreditSettleDetailBean> creditSettleDetailBeanList, Map<Integer, Boolean> uploadStatus) {
		// uploadStatus is handed to the factory unchanged.
		PrintDispatcher.enqueuePrint(com.dortevel.menu.print.action.PrintActions.buildCreditSettleTasks(
				creditSettleInfoBean, creditSettleDetailBeanList, uploadStatus));
	}

}
