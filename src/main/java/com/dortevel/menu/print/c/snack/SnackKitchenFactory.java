/*
 * Builds kitchen and production tickets for a snack order. createNote splits the order's items
 * between a send copy and a return copy of the order detail. It then passes one copy, with the
 * format and bill, to the printer chosen by the stored note type.
 */
package com.dortevel.menu.print.c.snack;

import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.snack.kitchen.NewDishPrinter;
import com.dortevel.menu.print.builder.snack.kitchen.ReturnDishPrinter;
import com.dortevel.menu.print.builder.snack.kitchen.ReturnedDishPrinter;
import com.dortevel.menu.print.builder.snack.kitchen.SendOrderPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版快饮厨打相关类型产品工厂
 * 
 */
public class SnackKitchenFactory extends PrintNoteFactory {

	public SnackKitchenFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造快饮厨打
	 * 
	 * @param formatBean
	 *            出品单格式工具类
	 * @param orderDetailBean
	 *            快饮点菜单详细信息
	 * @param billBean
	 *            结账单主信息
	 */
	public AbstractReceiptPrinter createNote(KitchenFormatBean formatBean, SnackOrderDetailBean orderDetailBean, SnackBillDetailBean billBean) {
		AbstractReceiptPrinter printer = null;
		// Both copies carry the order's other details. Their items lists are cleared and refilled
		// below so that each ticket shows only its own half.
		SnackOrderDetailBean sendOrderDetailBean = orderDetailBean.clone();
		SnackOrderDetailBean returnOrderDetailBean = orderDetailBean.clone();
		sendOrderDetailBean.items.clear();
		returnOrderDetailBean.items.clear();
		// Each item goes into exactly one list according to its is_returned flag. Example: A (not
		// returned) and B (returned) give send [A] and return [B].
		for(SnackOrderItemBean item : orderDetailBean.items) {
			if(item.is_returned) {
				returnOrderDetailBean.items.add(item);
			} else {
				sendOrderDetailBean.items.add(item);
			}
		}
		// Both copies are built whatever the type; a type outside these four gives null.
		switch (type) {
			case KITCHEN_SNACK_ORDER_SEND:
				printer = new NewDishPrinter(formatBean, sendOrderDetailBean, billBean);
				break;
			case PRODUCTION_SNACK_ORDER_SEND:
				printer = new SendOrderPrinter(formatBean, sendOrderDetailBean, billBean);
				break;
			case KITCHEN_SNACK_ORDER_RETURN:
				printer = new ReturnedDishPrinter(formatBean,returnOrderDetailBean, billBean);
				break;
			case PRODUCTION_SNACK_ORDER_RETURN:
				printer = new ReturnDishPrinter(formatBean,returnOrderDetailBean, billBean);
				break;
		}
		return printer;
	}

}
