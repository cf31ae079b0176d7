/*
 * Builds the takeout label note, handing the whole order and the label format to a single printer.
 */
package com.dortevel.menu.print.c.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.takeout.label.TakeoutLabelPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版外送点菜标签相关类型产品工厂
 * 
 */
public class TakeoutLabelFactory extends PrintNoteFactory {

	public TakeoutLabelFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造外送点菜标签
	 * 
	 * @param formatBean
	 *            标签格式工具类
	 * @param orderBean
	 *            外送点菜单主信息
	 */
	public AbstractReceiptPrinter createNote(LabelFormatBean formatBean, TakeoutOrderBean orderBean) {
		AbstractReceiptPrinter note = null;
		// Only the takeout label send type gets a printer; any other type returns null.
		switch (type) {
			case LABEL_TAKEOUT_ORDER_SEND:
				note = new TakeoutLabelPrinter(formatBean, orderBean);
				break;
		}
		return note;
	}
}
