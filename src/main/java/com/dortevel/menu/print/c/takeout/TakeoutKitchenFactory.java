/*
 * Builds kitchen and production tickets for a takeout order, picking one of four printers by the
 * note type stored in the parent factory. Unlike the phone and snack factories, it does no item
 * filtering: the whole order, plus the type itself, goes to the chosen printer.
 */
package com.dortevel.menu.print.c.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.takeout.kitchen.ProductionReturnNote;
import com.dortevel.menu.print.takeout.kitchen.ProductionSendNote;
import com.dortevel.menu.print.takeout.kitchen.ReturnKitchenNote;
import com.dortevel.menu.print.takeout.kitchen.SendKitchenNote;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版外送点菜厨打相关类型产品工厂
 * 
 */
public class TakeoutKitchenFactory extends PrintNoteFactory {

	public TakeoutKitchenFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造外送点菜厨打
	 * 
	 * @param formatBean
	 *            出品单格式工具类
	 * @param orderBean
	 *            外送单主信息
	 */
	public AbstractReceiptPrinter createNote(KitchenFormatBean formatBean, TakeoutOrderBean orderBean) {
		AbstractReceiptPrinter note = null;
		// Any type outside these four leaves note null, and null is returned.
		switch (type) {
			case KITCHEN_TAKEOUT_ORDER_SEND:
				note = new SendKitchenNote(type, formatBean, orderBean);
				break;
			case KITCHEN_TAKEOUT_ORDER_RETURN:
				note = new ReturnKitchenNote(type, formatBean, orderBean);
				break;
			case PRODUCTION_TAKEOUT_ORDER_SEND:
				note = new ProductionSendNote(type, formatBean, orderBean);
				break;
			case PRODUCTION_TAKEOUT_ORDER_RETURN:
				note = new ProductionReturnNote(type, formatBean, orderBean);
				break;
		}
		return note;
	}
}
