/*
 * Turns a business operation into a flat list of print tasks. Most methods ask an ActionType for
 * its note types, then call the matching NotePrintTaskBuilder method once per note type. They skip
 * null or empty batches and append the rest in note-type order, so those methods return a non-null
 * list that may be empty. The snack-checkout and self-order methods adjust the note-type list
 * first, based on the order data. The shift and snack late-checkout methods call the builder
 * directly for one fixed note type.
 */
package com.dortevel.menu.print.action;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.notetype.NotePrintTaskBuilder;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统业务操作与打印操作类型的映射。
 */
public class PrintActions {
	
	/**
	 * 构建餐饮点菜相关打印任务
	 * @param actionType 画面操作类型
	 * @param table 当前经营中的桌台
	 * @param orderInfo 餐饮订单
	 * @param orderItems 本次点菜详情
	 * @param tables 多个桌台
	 */
	public static ArrayList<PrintTask> buildTasks(ActionType actionType,TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems, List<TableBean> tables){
		// The note types come from the settings as they stand at this call, so which slips print
		// depends on the configuration at that moment.
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildTableTasks(type, table, orderInfo, orderItems, tables);
			// A null or empty batch for one note type is skipped, so the other note types still
			// print; tasks keep the order of noteTypes.
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建餐饮点菜相关打印任务
	 * @param actionType 画面操作类型
	 * @param table 当前经营中的桌台
	 * @param orderInfo 餐饮订单
	 * @param orderItems 本次点菜详情
	 * @param tables 另一个桌台
	 */
	public static ArrayList<PrintTask> buildTasksForTable(ActionType actionType,TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems, TableBean tables){
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// This is the same loop as buildTasks, but it goes through buildTableDishTasks and
			// passes a single other table instead of a list.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildTableDishTasks(type, table, orderInfo, orderItems, tables);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}

	/**
	 * 构建餐饮结账相关打印任务
	 * 
	 * @param actionType 画面操作类型
	 */
	public static ArrayList<PrintTask> buildBillTasks(ActionType actionType,TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems, BillInfoBean billInfo, List<PaymentBean> payments, List<TableBean> tables){
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// The bill, payments and tables go unchanged to every builder call. The action decides
			// which slips appear; for example, CHECKOUT produces nothing when printing after
			// checkout is off.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildCheckoutTasks(type, table, orderInfo, orderItems, billInfo, payments, tables);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建交接班打印任务
	 * @param shiftCheckInfo 班次核对信息
	 * @param paymentSums 付款方式核对信息
	 */
	public static ArrayList<PrintTask> buildShiftTasks(ShiftCheckInfoBean shiftCheckInfo, ArrayList<PaymentSumBean> paymentSums){
		// This bypasses ActionType.SHIFT and calls the builder with the shift receipt note type,
		// returning its result as is, without the null or empty filtering used elsewhere.
		return NotePrintTaskBuilder.buildShiftCheckTasks(NoteType.RECEPTION_SHIFT, shiftCheckInfo, paymentSums);
	}
	
	/**
	 * 构建报表打印任务
	 * @param actionType 画面操作类型
	 * @param date 报表页面上的日期
	 * @param week 报表页面上的星期
	 * @param isOrderByShift 是否班次结单
	 * @param reports 报表数据
	 */
	public static ArrayList<PrintTask> buildReportTasks(ActionType actionType, String date, String week, Boolean isOrderByShift, List<BaseReportBean> reports){
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// The date, week and shift flag pass through unchanged. Each report action maps to
			// exactly one report note type, so this loop runs once for those actions.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildReportTasks(type, date, week, isOrderByShift, reports);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建会员相关打印任务
	 */
	public static ArrayList<PrintTask> buildMemberTasks(ActionType actionType, MemberBean member,String payment, String bankBillNo, RechargeRecord record){
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// The payment, bank bill number and recharge record are handed to every note type's
			// build call unchanged.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildMemberTasks(type, member, payment, bankBillNo, record);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	/**
	 * 构建手机点菜相关打印任务
	 * @param actionType 画面操作类型
	 * @param table 当前经营中的桌台
	 * @param orderInfo 餐饮订单
	 * @param orderItems 本次点菜详情
	 */
	public static ArrayList<PrintTask> buildClientOrderTasks(ActionType actionType,TableBean table, OrderInfoBean orderInfo, List<ClientOrderDetailItem> orderItems){
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// The client order items go to buildMobileConfirmTasks for each note type; for
			// PHONE_ORDER_SEND the receipt entry exists only if mobile bill printing is enabled.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildMobileConfirmTasks(type, table, orderInfo, orderItems);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建手机点菜相关打印任务
	 * @param actionType 画面操作类型
	 * @param confirmSelfOrderInfo 点餐单
	 * @param comfirmSelfOrderItems 点菜信息
	 */
	public static ArrayList<PrintTask> buildSelfOrderTasks(ActionType actionType, MpSelfOrderBean confirmSelfOrderInfo, List<MpSelfOrderItemBean> comfirmSelfOrderItems){
		// confirmSelfOrderInfo must be non-null because its mode is read below. The list is fresh
		// from toNoteTypes, so appending to it stays local to this call.
		ArrayList<NoteType> noteTypes = actionType.toNoteTypes();
		// 模式3以外的送单追加标签
		if(confirmSelfOrderInfo.mode != MpSelfOrderBean.MODE_TABLE_CAPACITY && ActionType.PHONE_ORDER_SEND == actionType){
			// The label is added only for the send action and only when the mode differs from
			// MODE_TABLE_CAPACITY. It goes at the end, after the kitchen, production and any
			// receipt slips.
			noteTypes.add(NoteType.LABEL_PHONE_ORDER_SEND);
		}
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildMobileSelfOrderTasks(type, confirmSelfOrderInfo, comfirmSelfOrderItems);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建快餐结账相关打印任务
	 * 
	 * @param snackDoc 快餐结账单信息
	 */
	public static ArrayList<PrintTask> buildSnackCheckoutTasks(SnackLocalDocBean snackDoc){
		// This starts from the single receipt note type of SNACK_CHECKOUT; send and return slips
		// are decided from the items below.
		ArrayList<NoteType> noteTypes = ActionType.SNACK_CHECKOUT.toNoteTypes();
		boolean returnItems = false;
		boolean saleItems = false;
		// One pass sets two flags: any returned item enables return slips, and any other item
		// enables send slips. order_detail and its items must be non-null. An empty item list
		// leaves both flags false, so only the receipt prints.
		for (SnackOrderItemBean item : snackDoc.order_detail.items) {
			if (item.is_returned) {
				returnItems = true;
			}else {
				saleItems = true;
			}
		}
		
		if (saleItems) {
			// add(0, ...) inserts at the front and pushes earlier entries back, so after this
			// block the order is label, production, kitchen, receipt.
			noteTypes.add(0, NoteType.KITCHEN_SNACK_ORDER_SEND);
			noteTypes.add(0, NoteType.PRODUCTION_SNACK_ORDER_SEND);
			noteTypes.add(0, NoteType.LABEL_SNACK_ORDER_SEND);
		}
		
		if (returnItems) {
			// Return slips are inserted after the sale slips and therefore end up first. With both
			// flags set, the final order is production return, kitchen return, label send,
			// production send, kitchen send, receipt.
			noteTypes.add(0, NoteType.KITCHEN_SNACK_ORDER_RETURN);
			noteTypes.add(0, NoteType.PRODUCTION_SNACK_ORDER_RETURN);
		}
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildSnackTasks(type, snackDoc);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建快餐加单结账相关打印任务
	 * 
	 * @param snackDoc 快餐结账单信息
	 */
	public static ArrayList<PrintTask> buildSnackLateCheckoutTasks(SnackLocalDocBean snackDoc){
		// This uses the late-checkout receipt note type directly rather than going through
		// ActionType.SNACK_LATE_CHECKOUT, which maps to that same single type; the builder's
		// result is returned unfiltered.
		return NotePrintTaskBuilder.buildSnackTasks(NoteType.RECEPTION_SNACK_LATE_CHECKOUT, snackDoc);
	}
	
	/**
	 * 构建快餐重印相关打印任务
	 * 
	 * @param snackDoc 快餐结账单信息
	 */
	public static ArrayList<PrintTask> buildSnackReprintTasks(SnackLocalDocBean snackDoc){
		// SNACK_REPRINT maps only to the snack checkout receipt, so a reprint never re-sends
		// kitchen, production or label slips.
		ArrayList<NoteType> noteTypes = ActionType.SNACK_REPRINT.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildSnackTasks(type, snackDoc);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建快餐退菜相关打印任务
	 * 
	 * @param snackDoc 快餐结账单信息
	 */
	public static ArrayList<PrintTask> buildSnackReturnDishTasks(SnackLocalDocBean snackDoc){
		// This builds the receipt, the kitchen return slip and the production return slip from one
		// document.
		ArrayList<NoteType> noteTypes = ActionType.SNACK_RETURN_DISH.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildSnackTasks(type, snackDoc);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建快餐退单相关打印任务
	 * 
	 * @param snackDoc 快餐结账单信息
	 */
	public static ArrayList<PrintTask> buildSnackReturnOrderTasks(SnackLocalDocBean snackDoc){
		// SNACK_RETURN_ORDER shares its case with SNACK_RETURN_DISH, so this yields the same three
		// note types as buildSnackReturnDishTasks.
		ArrayList<NoteType> noteTypes = ActionType.SNACK_RETURN_ORDER.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildSnackTasks(type, snackDoc);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建外卖接单相关打印任务
	 * 
	 * @param takeout 外卖单信息
	 */
	public static ArrayList<PrintTask> buildTakeoutAcceptTasks(TakeoutOrderBean takeout){
		// Each of the four note types (receipt, kitchen, production, label) is built from the same
		// takeout order.
		ArrayList<NoteType> noteTypes = ActionType.TAKEOUT_ACCEPT_ORDER.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildTakeoutTasks(type, takeout);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建外卖退菜相关打印任务
	 * 
	 * @param takeout 外卖单信息
	 */
	public static ArrayList<PrintTask> buildTakeoutReturnTasks(TakeoutOrderBean takeout){
		// Only kitchen and production return slips are built; no receipt is printed for a takeout
		// dish return.
		ArrayList<NoteType> noteTypes = ActionType.TAKEOUT_RETURN_DISH.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildTakeoutTasks(type, takeout);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}
	
	/**
	 * 构建挂账结算相关打印任务
	 * 
	 * @param summary 挂账收汇总单数据
	 * @param details 挂账结算单数据
	 * @param payments 关联付款记录
	 */
	public static ArrayList<PrintTask> buildCreditSettleTasks(CreditSettleInfoBean summary, List<CreditSettleDetailBean> details, Map<Integer, Boolean> payments){
		ArrayList<NoteType> noteTypes = ActionType.CREDIT_SETTLEMENT.toNoteTypes();
		
		ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
		for (NoteType type : noteTypes) {
			// The summary, the details and the payments map pass unchanged to the builder for the
			// single credit-settlement receipt note type.
			ArrayList<PrintTask> printTasks = NotePrintTaskBuilder.buildCreditSettleTasks(type, summary, details, payments);
			if (printTasks != null && printTasks.size() > 0)tasks.addAll(printTasks);
		}
		
		return tasks;
	}

}
