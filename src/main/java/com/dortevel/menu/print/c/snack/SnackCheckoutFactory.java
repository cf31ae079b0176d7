/*
 * Builds the checkout bill for a snack order, choosing the normal or late checkout printer by the
 * note type stored in the parent factory. Both printers get the same order detail and bill data.
 */
package com.dortevel.menu.print.c.snack;

import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.bill.snack.checkout.SnackCheckoutBill;
import com.dortevel.menu.print.bill.snack.checkout.SnackLateCheckoutBill;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * C版快饮结算相关类型产品工厂
 * 
 */
public class SnackCheckoutFactory extends PrintNoteFactory {

	public SnackCheckoutFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造结账小票
	 * 
	 * @param orderDetailBean
	 *            快饮单详细信息
	 * @param billBean
	 *            快饮结账单主信息
	 * @return 快饮结账小票
	 */
	public AbstractReceiptPrinter createNote(SnackOrderDetailBean orderDetailBean, SnackBillDetailBean billBean) {
		AbstractReceiptPrinter bill = null;
		// Only the two reception snack checkout types produce a bill; any other type returns null.
		switch (type) {
			case RECEPTION_SNACK_CHECKOUT:
				bill = new SnackCheckoutBill(orderDetailBean, billBean);
				break;
			case RECEPTION_SNACK_LATE_CHECKOUT:
				bill = new SnackLateCheckoutBill(orderDetailBean, billBean);
				break;
		}
		return bill;
	}

}
