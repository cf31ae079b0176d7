/*
 * Builds the label note for a snack order from a copy of the order detail whose items leave out
 * every returned item.
 */
package com.dortevel.menu.print.c.snack;

import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.snack.label.SnackLabelPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版快饮标签相关类型产品工厂
 * 
 */
public class SnackLabelFactory extends PrintNoteFactory {

	public SnackLabelFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造标签单
	 * 
	 * @param formatBean
	 *            标签格式工具类
	 * @param OrderDetailBean
	 *            快饮单详细信息
	 * @param billBean
	 *            结账单主信息
	 */
	public AbstractReceiptPrinter createNote(LabelFormatBean formatBean, SnackOrderDetailBean OrderDetailBean, SnackBillDetailBean billBean) {
		// 去掉已退的商品
		SnackOrderDetailBean bean = OrderDetailBean.clone();
		// The copy's list is emptied and then refilled only with items whose is_returned is false.
		// Example: three items with one returned leave two items on the copy.
		bean.items.clear();
		for(SnackOrderItemBean item : OrderDetailBean.items) {
			if(!item.is_returned) {
				bean.items.add(item);
			}
		}
		AbstractReceiptPrinter printer = null;
		// Any type other than the snack label send type reaches the default branch, and the method
		// returns null.
		switch (type) {
			case LABEL_SNACK_ORDER_SEND:
				printer = new SnackLabelPrinter(formatBean, bean, billBean);
				break;
			default:
				break;
		}
		return printer;
	}

}
