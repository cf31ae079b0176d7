/*
 * Builds the phone-order confirmation receipt for a table. The note type given to the constructor,
 * kept by the parent factory, picks the printer when createNote is called.
 */
package com.dortevel.menu.print.c.phone;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.phoneorder.PhoneOrderConfirmPrint;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

/**
 * C版手机点菜确认相关类型产品工厂
 * 
 */
public class ClientOrderConfirmFactory extends PrintNoteFactory {

	public ClientOrderConfirmFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造手机点菜确认小票
	 * 
	 * @param table
	 *            餐桌
	 * @param products
	 *            手机点菜商品集合
	 */
	public AbstractReceiptPrinter createNote(TableBean table, List<ClientOrderDetailItem> products) {
		AbstractReceiptPrinter note = null;
		// Any type other than the reception phone-order confirm leaves note null, so the caller
		// gets null back.
		switch (type) {
			case RECEPTION_PHONE_ORDER_CONFIRM:
				note = new PhoneOrderConfirmPrint(table, products);
				break;
		}
		return note;
	}

}
