/*
 * Builds the printers for kitchen and production-department ticket notes. The factory holds a
 * NoteType, and createKitchenNote switches on it to construct one KitchenNote subclass. Every
 * constructor receives the type itself plus the kitchen format, table, order info and item list,
 * all unchanged. Because the type is passed on, notes that share a class still know which variant
 * they print.
 */
package com.dortevel.menu.print.factory.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.kitchen.AddDishNote;
import com.dortevel.menu.print.kitchen.CallDishNote;
import com.dortevel.menu.print.kitchen.CallOrderNote;
import com.dortevel.menu.print.kitchen.ChangeDishNote;
import com.dortevel.menu.print.kitchen.KitchenAddDishNote;
import com.dortevel.menu.print.kitchen.KitchenCallDishNote;
import com.dortevel.menu.print.kitchen.KitchenCallOrderNote;
import com.dortevel.menu.print.kitchen.KitchenChangeDishNote;
import com.dortevel.menu.print.kitchen.KitchenNote;
import com.dortevel.menu.print.kitchen.ReturnDishNote;
import com.dortevel.menu.print.kitchen.ProductionReturnDishNote;
import com.dortevel.menu.print.kitchen.SendOrderNote;
import com.dortevel.menu.print.kitchen.ProductionSendOrderNote;
import com.dortevel.menu.print.kitchen.UrgeDishNote;
import com.dortevel.menu.print.kitchen.UrgeOrderNote;
import com.dortevel.menu.print.kitchen.WaitDishNote;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

public class KitchenOrderFactory extends PrintNoteFactory {

	public KitchenOrderFactory(NoteType type) {
		super(type);
	}

	/**
	 * Returns null for any type without a case, including the non-kitchen types. The item list is
	 * not filtered here, unlike in the transfer factory.
	 */
	public AbstractReceiptPrinter createKitchenNote(TableBean table, KitchenFormatBean kitchenFormat,OrderInfoBean orderInfoBean,
			List<OrderItemBean> kitchenOrderItems) {
		// Declared as KitchenNote, so each branch must build a KitchenNote subclass, which is then
		// returned as AbstractReceiptPrinter.
		KitchenNote kitchenOrder = null;
		switch (type) {
			// 厨打
			case KITCHEN_SEND_ORDER:		// 送菜单
				// Kitchen and production send, add and call notes use separate classes, such as
				// SendOrderNote and ProductionSendOrderNote.
				kitchenOrder = new SendOrderNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			// On the kitchen side, add, call, call-order and change use Kitchen-prefixed classes.
			// The production cases below use the unprefixed AddDishNote, CallDishNote,
			// CallOrderNote and ChangeDishNote. Send order is the reverse, so check each pair
			// before swapping a class.
			case KITCHEN_ADD_DISH:			// 厨房加菜单
				kitchenOrder = new KitchenAddDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_CALL_DISH:			// 厨房点菜单
				kitchenOrder = new KitchenCallDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_CALL_ORDER:		// 厨房订单点菜
				kitchenOrder = new KitchenCallOrderNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_RETURN_ORDER:		// 厨房订单退菜
				// Order return and dish return share ReturnDishNote, and only the passed type
				// tells them apart. The production pair shares ProductionReturnDishNote the same way.
				kitchenOrder = new ReturnDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_RETURN_DISH:		// 厨房退菜单
				kitchenOrder = new ReturnDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			// Urge and wait notes are built only for kitchen types here; no production case builds
			// UrgeDishNote, UrgeOrderNote or WaitDishNote.
			case KITCHEN_URGE_DISH:			// 厨房催菜单
				kitchenOrder = new UrgeDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_URGE_ORDER:		// 厨房订单催菜
				kitchenOrder = new UrgeOrderNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_CHANGE_DISH:		// 厨房换菜
				kitchenOrder = new KitchenChangeDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case KITCHEN_WAIT_DISH:			// 厨房传菜
				kitchenOrder = new WaitDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
	
			// 部门
			case PRODUCTION_SEND_ORDER:		// 部门送菜
				kitchenOrder = new ProductionSendOrderNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case PRODUCTION_ADD_DISH:		// 部门加菜
				kitchenOrder = new AddDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case PRODUCTION_CALL_DISH:		// 部门点菜单
				kitchenOrder = new CallDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case PRODUCTION_CALL_ORDER:		// 部门订单点菜
				kitchenOrder = new CallOrderNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			// Both production return types fall through to one constructor call. The kitchen pair
			// above repeats the same call in two separate cases to the same effect.
			case PRODUCTION_RETURN_DISH:	// 部门退菜单
			case PRODUCTION_RETURN_ORDER:	// 部门订单退菜
				kitchenOrder = new ProductionReturnDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			case PRODUCTION_CHANGE_DISH:	// 部门换菜
				kitchenOrder = new ChangeDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems);
				break;
			default:
				break;
		}
		return kitchenOrder;
	}

}
