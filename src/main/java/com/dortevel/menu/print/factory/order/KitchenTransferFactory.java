/*
 * Builds the printers for moving dishes or whole orders between tables, on kitchen or production
 * printers. createTransferNote first drops items that are fully returned. It then switches on the
 * stored type to build one of four transfer notes, each given the source table, format, order
 * info, filtered items and target table.
 */
package com.dortevel.menu.print.factory.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.kitchen.KitchenNote;
import com.dortevel.menu.print.kitchen.note.transfer.KitchenChangeTableNote;
import com.dortevel.menu.print.kitchen.note.transfer.KitchenTransferDishNote;
import com.dortevel.menu.print.kitchen.note.transfer.ProductionChangeTableNote;
import com.dortevel.menu.print.kitchen.note.transfer.ProductionTransferDishNote;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;
import java.util.List;

public class KitchenTransferFactory extends PrintNoteFactory{
	public KitchenTransferFactory(NoteType type) {
		super(type);
	}

	public AbstractReceiptPrinter createTransferNote(TableBean table, KitchenFormatBean kitchenFormat,OrderInfoBean orderInfoBean,
			List<OrderItemBean> kitchenOrderItems,TableBean targetTable) {
		KitchenNote kitchenOrder = null;
		
		// 只保留未全部退掉的菜品
		List<OrderItemBean> result = new ArrayList<OrderItemBean>();
		// Keeps an item unless its returned quantity equals its ordered quantity. With qty 3,
		// returned_qty 1 keeps the item and returned_qty 3 drops it. A null list throws
		// NullPointerException.
		for (OrderItemBean orderItemBean : kitchenOrderItems) {
			if (orderItemBean.returned_qty != orderItemBean.qty) {
				result.add(orderItemBean);
			}
		}
		// The caller's list is left untouched; only the local reference now points at the filtered
		// copy.
		kitchenOrderItems = result;
		
		switch (type) {
		case KITCHEN_TRANSFER_DISH:
			kitchenOrder = new KitchenTransferDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems,targetTable);
			break;
		case KITCHEN_CHANGE_TABLE:
			kitchenOrder = new KitchenChangeTableNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems,targetTable);
			break;
		case PRODUCTION_TRANSFER_DISH:
			kitchenOrder = new ProductionTransferDishNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems,targetTable);
			break;
		case PRODUCTION_CHANGE_TABLE:
			kitchenOrder = new ProductionChangeTableNote(type,kitchenFormat, table, orderInfoBean, kitchenOrderItems,targetTable);
			break;
		// Other types return null, after the filtering has already run.
		default:
			break;
		}
		return kitchenOrder;
	}
	
}
