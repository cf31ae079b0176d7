/*
 * Builds the front-desk receipt for a takeout order, passing the note type to the printer along
 * with the order.
 */
package com.dortevel.menu.print.c.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.takeout.receipt.TakeoutReceiptPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版外送点菜前台相关类型产品工厂
 * 
 */
public class TakeoutReceptionFactory extends PrintNoteFactory {

	public TakeoutReceptionFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造外送点菜前台小票
	 * 
	 * @param orderBean
	 *            外送点菜单主信息
	 */
	public AbstractReceiptPrinter createNote(TakeoutOrderBean orderBean) {
		AbstractReceiptPrinter note = null;
		// Any type other than the takeout reception order type returns null.
		switch (type) {
			case RECEPTION_TAKEOUT_ORDER:
				note = new TakeoutReceiptPrinter(type, orderBean);
				break;
		}
		return note;
	}
}
