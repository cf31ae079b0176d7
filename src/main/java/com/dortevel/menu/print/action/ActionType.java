/*
 * Enumerates the operations that trigger printing, and toNoteTypes expands each one into an
 * ordered list of note types: receipt, kitchen, production, label or report slips. Several
 * mappings read SettingInfo and PrintSetting at call time, so the same constant can give different
 * lists as the settings change. PrintActions calls toNoteTypes and builds one batch of print tasks
 * for each returned note type, in list order.
 */
package com.dortevel.menu.print.action;

import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;

/**
 * 所有打印操作。以枚举值描述操作，与NoteType映射。
 */
public enum ActionType {

	// 餐饮结账相关
	/** 结账 */ CHECKOUT,
	/** 预结 */ PRE_CHECKOUT,
	/** 加单结账 */ LATE_CHECKOUT,
	/** 桌台合单 */ TOTAL_BILL,
	/** 交接班 */ SHIFT,
	/** 余额查询 */ BALANCE,
	/** 充值 */ RECHARGE,
	/** 挂账结算 */ CREDIT_SETTLEMENT,
	// 餐饮手机点餐
	/** 手机点餐确认 */ PHONE_ORDER_CONFIRM,
	/** 手机点餐总单 */ PHONE_ORDER_TOTAL,
	/** 手机点餐送单 */ PHONE_ORDER_SEND,
	/** 手机点餐退菜 */ PHONE_ORDER_RETURN,

	// 快餐相关
	/** 快餐结账 */ SNACK_CHECKOUT,
	/** 快餐加单结账 */ SNACK_LATE_CHECKOUT,
	/** 快餐重印 */ SNACK_REPRINT,
	/** 快餐退菜 */ SNACK_RETURN_DISH,
	/** 快餐退单 */ SNACK_RETURN_ORDER,

	// 外卖相关
	/** 外卖接单 */ TAKEOUT_ACCEPT_ORDER,
	/** 外卖退菜 */ TAKEOUT_RETURN_DISH,

	// 点菜操作（加菜同此）
	/** 开台/点菜 */ OPEN_TABLE,
	/** 送单 */ SEND_ORDER,
	/** 加菜 */ ADD_DISH,
	/** 催菜 */ URGE_DISH,
	/** 催单 */ URGE_ORDER,

	// 起菜、退菜、换菜、转菜、换台
	/** 起菜 */ CALL_DISH,
	/** 起单 */ CALL_ORDER,
	/** 退菜 */ RETURN_DISH,
	/** 退单 */ RETURN_ORDER,
	/** 换菜 */ CHANGE_DISH,
	/** 转菜 */ TRANSFER_DISH,
	/** 换台 */ CHANGE_TABLE,

	// 报表相关
	/** 收银汇总 */ CASHIER_SUMMARY,
	/** 退菜统计 */ DISH_RETURN,
	/** 品类销售统计 */ DISH_CATEGORY_SALES,
	/** 销量排行统计 */ DISH_SALES_QTY_RANK,
	/** 销量排行明细统计 */ DISH_SALES_QTY_RANK_DETAIL,
	/** 销售额排行统计 */ DISH_SALES_AMOUNT_RANK,
	/** 时段统计 */ BUSINESS_TIME_SLOT_ANALYSIS,
	/** 日营业统计 */ BUSINESS_DAILY_ANALYSIS,

	;
	
	/** 关联NoteType */
	public ArrayList<NoteType> toNoteTypes() {
		// A new list is built on every call, so callers such as PrintActions can append to or
		// insert into the result without affecting later calls.
		ArrayList<NoteType> noteTypes = new ArrayList<NoteType>();
		
		// There is no default branch, so a constant with no case here returns an empty list and
		// callers build no tasks for it.
		switch (this) {
		
		//餐饮
		case CHECKOUT:if (SettingInfo.isPrintAfterCheckOut())noteTypes.add(NoteType.RECEPTION_CHECKOUT);break;
		case PRE_CHECKOUT:noteTypes.add(NoteType.RECEPTION_PRE_CHECKOUT);break;
		case LATE_CHECKOUT:noteTypes.add(NoteType.RECEPTION_LATE_CHECKOUT);break;//加单结算
		case TOTAL_BILL:noteTypes.add(NoteType.RECEPTION_TABLE_TOTAL);break;
		case CREDIT_SETTLEMENT:noteTypes.add(NoteType.RECEPTION_CREDIT_SETTLEMENT);break;
		
		//快餐
		case SNACK_CHECKOUT:
		// Checkout and reprint fall through to one receipt note type. The kitchen, production and
		// label slips for a snack checkout are prepended in PrintActions.buildSnackCheckoutTasks,
		// not here.
		case SNACK_REPRINT:noteTypes.add(NoteType.RECEPTION_SNACK_CHECKOUT);break;
		
		
		case SNACK_LATE_CHECKOUT:noteTypes.add(NoteType.RECEPTION_SNACK_LATE_CHECKOUT);break;//快餐加单结算
		case SNACK_RETURN_DISH:
		// Returning one dish and returning a whole snack order share this case: the receipt first,
		// then the kitchen and production return slips.
		case SNACK_RETURN_ORDER: {
			noteTypes.add(NoteType.RECEPTION_SNACK_CHECKOUT);
			noteTypes.add(NoteType.KITCHEN_SNACK_ORDER_RETURN);
			noteTypes.add(NoteType.PRODUCTION_SNACK_ORDER_RETURN);
		}break;
		
		
		// Takeout acceptance always yields four note types in a fixed order: receipt, kitchen,
		// production, label.
		case TAKEOUT_ACCEPT_ORDER: {
			noteTypes.add(NoteType.RECEPTION_TAKEOUT_ORDER);
			noteTypes.add(NoteType.KITCHEN_TAKEOUT_ORDER_SEND);
			noteTypes.add(NoteType.PRODUCTION_TAKEOUT_ORDER_SEND);
			noteTypes.add(NoteType.LABEL_TAKEOUT_ORDER_SEND);
		}break;
		
		case TAKEOUT_RETURN_DISH: {
			noteTypes.add(NoteType.KITCHEN_TAKEOUT_ORDER_RETURN);
			noteTypes.add(NoteType.PRODUCTION_TAKEOUT_ORDER_RETURN);
		}break;
		
		
		case SHIFT:noteTypes.add(NoteType.RECEPTION_SHIFT);break;
		case BALANCE:noteTypes.add(NoteType.RECEPTION_BALANCE);break;
		case RECHARGE:noteTypes.add(NoteType.RECEPTION_RECHARGE);break;
	
		case PHONE_ORDER_CONFIRM:noteTypes.add(NoteType.RECEPTION_PHONE_ORDER_CONFIRM);break;
		case PHONE_ORDER_SEND: {
			noteTypes.add(NoteType.KITCHEN_PHONE_ORDER_SEND);
			noteTypes.add(NoteType.PRODUCTION_PHONE_ORDER_SEND);
			// The receipt copy is appended last and only when mobile bill printing is enabled; the
			// kitchen and production slips are always listed.
			if(SettingInfo.isEnablePrintMobileBill())noteTypes.add(NoteType.RECEPTION_PHONE_ORDER_SEND);
		}break;

		// This maps to the same receipt note type that PHONE_ORDER_SEND adds conditionally, but
		// here it is added unconditionally.
		case PHONE_ORDER_TOTAL:noteTypes.add(NoteType.RECEPTION_PHONE_ORDER_SEND);break;
		case PHONE_ORDER_RETURN: {
			noteTypes.add(NoteType.KITCHEN_PHONE_ORDER_RETURN);
			noteTypes.add(NoteType.PRODUCTION_PHONE_ORDER_RETURN);
			if(SettingInfo.isEnablePrintMobileBill())noteTypes.add(NoteType.RECEPTION_PHONE_ORDER_RETURN);
		}break;

		case OPEN_TABLE:
		// Opening a table and sending an order share this case. Example: with waiting-dish
		// printing on and print-after-order off, the list is KITCHEN_SEND_ORDER,
		// PRODUCTION_SEND_ORDER, KITCHEN_WAIT_DISH.
		case SEND_ORDER: {
			noteTypes.add(NoteType.KITCHEN_SEND_ORDER);
			noteTypes.add(NoteType.PRODUCTION_SEND_ORDER);
			if(PrintSetting.isWaitPrintKitchen())noteTypes.add(NoteType.KITCHEN_WAIT_DISH);
			if(SettingInfo.isPrintAfterOrder())noteTypes.add(NoteType.RECEPTION_TABLE_TOTAL);
		}break;
		
		// This has the same shape as the send case, with add-dish kitchen and production slips and
		// the same two optional trailing entries.
		case ADD_DISH: {
			noteTypes.add(NoteType.KITCHEN_ADD_DISH);
			noteTypes.add(NoteType.PRODUCTION_ADD_DISH);
			if(PrintSetting.isWaitPrintKitchen())noteTypes.add(NoteType.KITCHEN_WAIT_DISH);
			if(SettingInfo.isPrintAfterOrder())noteTypes.add(NoteType.RECEPTION_TABLE_TOTAL);
		}break;
		
		case URGE_DISH:noteTypes.add(NoteType.KITCHEN_URGE_DISH);break;
		case URGE_ORDER:noteTypes.add(NoteType.KITCHEN_URGE_ORDER);break;
		case CALL_DISH: {
			// The setting is held as an int and compared with the NOT_PRINT ordinal, so reordering
			// the PrintNoteType constants changes which stored value means no printing. If both
			// checks fail, the list is empty.
			if (PrintSetting.getServePrintKitchen() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.KITCHEN_CALL_DISH);
			if (PrintSetting.getServePrintProduction() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.PRODUCTION_CALL_DISH);
		} break;
		case CALL_ORDER: {
			if (PrintSetting.getServePrintKitchen() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.KITCHEN_CALL_ORDER);
			if (PrintSetting.getServePrintProduction() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.PRODUCTION_CALL_ORDER);
		}break;
		case RETURN_DISH:
		case RETURN_ORDER: {
			// Here the optional receipt slip comes before the kitchen and production slips,
			// whereas in the send and add cases it comes last.
			if(SettingInfo.isPrintAfterOrder())noteTypes.add(NoteType.RECEPTION_RETURN_DISH);
			noteTypes.add(NoteType.KITCHEN_RETURN_DISH);
			noteTypes.add(NoteType.PRODUCTION_RETURN_DISH);
		}break;
		
		case CHANGE_DISH: {
			noteTypes.add(NoteType.KITCHEN_CHANGE_DISH);
			noteTypes.add(NoteType.PRODUCTION_CHANGE_DISH);
		}break;
		
		case TRANSFER_DISH: {
			noteTypes.add(NoteType.KITCHEN_TRANSFER_DISH);
			noteTypes.add(NoteType.PRODUCTION_TRANSFER_DISH);
		}break;
		
		case CHANGE_TABLE:{
			// A table change reads the transfer settings, not the serve settings used by call dish
			// and call order; it can also yield an empty list.
			if (PrintSetting.getTransferPrintKitchen() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.KITCHEN_CHANGE_TABLE);
			if (PrintSetting.getTransferPrintProduction() != PrintNoteType.NOT_PRINT.ordinal()) noteTypes.add(NoteType.PRODUCTION_CHANGE_TABLE);
		}break;
		
		// Each report action maps one-to-one to its report note type, with no settings check.
		case BUSINESS_DAILY_ANALYSIS:noteTypes.add(NoteType.REPORT_BUSINESS_DAILY_ANALYSIS);break;
		case BUSINESS_TIME_SLOT_ANALYSIS:noteTypes.add(NoteType.REPORT_BUSINESS_TIME_SLOT_ANALYSIS);break;
		case DISH_SALES_QTY_RANK:noteTypes.add(NoteType.REPORT_DISH_SALES_QTY_RANK);break;
		case DISH_SALES_QTY_RANK_DETAIL:noteTypes.add(NoteType.REPORT_DISH_SALES_QTY_RANK_DETAIL);break;
		case DISH_SALES_AMOUNT_RANK:noteTypes.add(NoteType.REPORT_DISH_SALES_AMOUNT_RANK);break;
		case DISH_CATEGORY_SALES:noteTypes.add(NoteType.REPORT_DISH_CATEGORY_SALES);break;
		case DISH_RETURN:noteTypes.add(NoteType.REPORT_DISH_RETURN);break;
		case CASHIER_SUMMARY:noteTypes.add(NoteType.REPORT_CASHIER_SUMMARY);break;
		}
		
		return noteTypes;
	}
}
