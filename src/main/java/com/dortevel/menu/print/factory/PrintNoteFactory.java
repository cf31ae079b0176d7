/*
 * Maps a NoteType to the factory subclass that builds its printer. create switches on the type,
 * sends related types to one factory and stores the type in it, so that factory's create…Note
 * method can switch on it again to pick the concrete printer. The result is typed as this base
 * class, which has no build method. Callers therefore cast it to the subclass that matches the
 * type they passed before building a note, and a wrong cast fails at run time.
 */
package com.dortevel.menu.print.factory;

import com.dortevel.menu.print.factory.order.KitchenOrderFactory;
import com.dortevel.menu.print.factory.order.KitchenTransferFactory;
import com.dortevel.menu.print.factory.order.ReceptionBillFactory;
import com.dortevel.menu.print.factory.order.TableTotalFactory;
import com.dortevel.menu.print.c.phone.ClientOrderConfirmFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderKitchenFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderLabelFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderReceptionFactory;
import com.dortevel.menu.print.c.snack.SnackCheckoutFactory;
import com.dortevel.menu.print.c.snack.SnackKitchenFactory;
import com.dortevel.menu.print.c.snack.SnackLabelFactory;
import com.dortevel.menu.print.c.takeout.TakeoutKitchenFactory;
import com.dortevel.menu.print.c.takeout.TakeoutLabelFactory;
import com.dortevel.menu.print.c.takeout.TakeoutReceptionFactory;
import com.dortevel.menu.print.notetype.NoteType;

public class PrintNoteFactory {

	/**
	 * Set by the constructor and read by each subclass's switch to choose which printer to build.
	 * It is protected and not final, so subclasses can reassign it.
	 */
	protected NoteType type;

	public PrintNoteFactory(NoteType type) {
		this.type = type;
	}

	/**
	 * Returns a new factory on every call, and no instance is cached. A null nodeType makes the
	 * enum switch throw NullPointerException.
	 */
	public static PrintNoteFactory create(NoteType nodeType) {
		PrintNoteFactory factory = null;

		switch (nodeType) {
		// 前台结账/预结账
		case RECEPTION_CHECKOUT:
		case RECEPTION_PRE_CHECKOUT:
		case RECEPTION_LATE_CHECKOUT:// 后结账
			factory = new ReceptionBillFactory(nodeType);
			break;
		
		// 厨打/部门 转菜、调台
		case KITCHEN_TRANSFER_DISH:
		case KITCHEN_CHANGE_TABLE:
		case PRODUCTION_TRANSFER_DISH:
		case PRODUCTION_CHANGE_TABLE:
			factory = new KitchenTransferFactory(nodeType);
			break;
		// 前台/单
		case RECEPTION_TABLE_TOTAL:
		case RECEPTION_RETURN_DISH:
			factory = new TableTotalFactory(nodeType);
			break;
		// 厨打
		case KITCHEN_SEND_ORDER:
		case KITCHEN_ADD_DISH:
		case KITCHEN_CALL_DISH:
		case KITCHEN_CALL_ORDER:
		case KITCHEN_URGE_DISH:
		case KITCHEN_URGE_ORDER:
		case KITCHEN_RETURN_DISH:
		case KITCHEN_RETURN_ORDER:
		case KITCHEN_CHANGE_DISH:
		case KITCHEN_WAIT_DISH:
		case PRODUCTION_SEND_ORDER:
		case PRODUCTION_ADD_DISH:
		case PRODUCTION_CALL_DISH:
		case PRODUCTION_CALL_ORDER:
		case PRODUCTION_RETURN_DISH:
		case PRODUCTION_RETURN_ORDER:
		case PRODUCTION_CHANGE_DISH:
			factory = new KitchenOrderFactory(nodeType);
			break;
		// 前台点菜宝
		case RECEPTION_PHONE_ORDER_SEND:
		case RECEPTION_PHONE_ORDER_RETURN:
			factory = new PhoneOrderReceptionFactory(nodeType);
			break;
		// 厨打点菜宝
		case KITCHEN_PHONE_ORDER_SEND:
		case KITCHEN_PHONE_ORDER_RETURN:
		case PRODUCTION_PHONE_ORDER_SEND:
		case PRODUCTION_PHONE_ORDER_RETURN:
			factory = new PhoneOrderKitchenFactory(nodeType);
			break;
		// 标签点菜宝
		case LABEL_PHONE_ORDER_SEND:
			factory = new PhoneOrderLabelFactory(nodeType);
			break;
		// 前台/外卖
		case RECEPTION_TAKEOUT_ORDER:
			factory = new TakeoutReceptionFactory(nodeType);
			break;
		// 厨打/外卖
		case KITCHEN_TAKEOUT_ORDER_SEND:
		case KITCHEN_TAKEOUT_ORDER_RETURN:
		case PRODUCTION_TAKEOUT_ORDER_SEND:
		case PRODUCTION_TAKEOUT_ORDER_RETURN:
			factory = new TakeoutKitchenFactory(nodeType);
			break;
		// 标签/外卖
		case LABEL_TAKEOUT_ORDER_SEND:
			factory = new TakeoutLabelFactory(nodeType);
			break;
		// 前台快餐打印
		case RECEPTION_SNACK_CHECKOUT: // 快餐打印 快速结账
		case RECEPTION_SNACK_LATE_CHECKOUT: // 快餐打印 后结账
			factory = new SnackCheckoutFactory(nodeType);
			break;
		case KITCHEN_SNACK_ORDER_SEND:		// 快餐单
		case KITCHEN_SNACK_ORDER_RETURN:
		case PRODUCTION_SNACK_ORDER_SEND:
		case PRODUCTION_SNACK_ORDER_RETURN:
			factory = new SnackKitchenFactory(nodeType);
			break;
		case LABEL_SNACK_ORDER_SEND:	// 快餐标签
			factory = new SnackLabelFactory(nodeType);
			break;
		// 前台/交接班
		case RECEPTION_SHIFT:
			factory = new ShiftFactory(nodeType);
			break;
		// 赊账结算单
		case RECEPTION_CREDIT_SETTLEMENT:
			factory = new CreditSettleFactory(nodeType);
			break;
		// 会员信息单
		case RECEPTION_BALANCE:
		case RECEPTION_RECHARGE:
			factory = new MemberFactory(nodeType);
			break;
		// 统计单
		case REPORT_BUSINESS_DAILY_ANALYSIS:				// 打印业务日报单
		case REPORT_BUSINESS_TIME_SLOT_ANALYSIS:			// 打印时段报表单
		case REPORT_DISH_CATEGORY_SALES:					// 打印类别销售统计单
		case REPORT_DISH_SALES_QTY_RANK:					// 打印菜品销售排行单
		case REPORT_DISH_SALES_QTY_RANK_DETAIL:				// 打印菜品销售排行单(数量)
		case REPORT_DISH_SALES_AMOUNT_RANK:					// 打印菜品销售排行单(金额)
		case REPORT_DISH_RETURN:							// 打印菜品退菜单
		case REPORT_CASHIER_SUMMARY:						// 打印班结汇总单(收银员模式)
			factory = new ReportFactory(nodeType);
			break;
		// 客户点菜
		case RECEPTION_PHONE_ORDER_CONFIRM: // 确认点菜
			factory = new ClientOrderConfirmFactory(nodeType);
			break;

		// Any type without a case here returns null, so callers must check the result before
		// casting and building.
		default:
			break;
		}

		return factory;
	}
}
