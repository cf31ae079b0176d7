/*
 * Builds front-desk table notes. createTableTotalNote reads the stored NoteType and builds
 * TotalBill for the table total or ReturnDishBill for a dish return, each from the table, order
 * info and selected items.
 */
package com.dortevel.menu.print.factory.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.bill.note.ReturnDishBill;
import com.dortevel.menu.print.bill.note.TotalBill;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

/**
 * 前台/单打印工厂
 */
public class TableTotalFactory extends PrintNoteFactory {

	public TableTotalFactory(NoteType type) {
		super(type);
	}

	public AbstractReceiptPrinter createTableTotalNote(TableBean table, OrderInfoBean orderInfoBean,
			List<OrderItemBean> selectedOrderItems) {
		AbstractReceiptPrinter reception = null;
		switch (type) {
		case RECEPTION_TABLE_TOTAL:
			reception = new TotalBill(table, orderInfoBean, selectedOrderItems);
			break;
		case RECEPTION_RETURN_DISH:
			reception = new ReturnDishBill(table, orderInfoBean, selectedOrderItems);
			break;
		// Other types return null. The selected items are passed as given, with no filtering by
		// returned quantity.
		default:
			break;
		}
		return reception;
	}
	
}
