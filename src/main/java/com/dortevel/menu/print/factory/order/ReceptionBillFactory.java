/*
 * Builds the front-desk bill printer for checkout, pre-checkout and late checkout. The factory
 * holds the NoteType, and createReceptionNote uses it to pick CheckoutBill, PreCheckoutBill or
 * LateCheckoutBill. Each receives the table, order info, selected items, bill info, selected
 * payments and the newtables list unchanged.
 */
package com.dortevel.menu.print.factory.order;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.checkout.CheckoutBill;
import com.dortevel.menu.print.checkout.LateCheckoutBill;
import com.dortevel.menu.print.checkout.PreCheckoutBill;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

/**
 * 前台结账单打印工厂
 */
public class ReceptionBillFactory extends PrintNoteFactory {

	public ReceptionBillFactory(NoteType type) {
		super(type);
	}

	/**
	 * All three bill classes take the same six arguments in the same order, so the branches differ
	 * only in the class they construct.
	 */
	public AbstractReceiptPrinter createReceptionNote(TableBean table, OrderInfoBean orderInfoBean,
			List<OrderItemBean> selectedOrderItems, BillInfoBean billInfoBean, List<PaymentBean> selectedPayments,
			List<TableBean> newtables) {
		AbstractReceiptPrinter reception = null;
		switch (type) {
		case RECEPTION_CHECKOUT:
			reception = new CheckoutBill(table, orderInfoBean, selectedOrderItems, billInfoBean, selectedPayments,
					newtables);
			break;
		case RECEPTION_PRE_CHECKOUT:
			reception = new PreCheckoutBill(table, orderInfoBean, selectedOrderItems, billInfoBean, selectedPayments,
					newtables);
			break;
		case RECEPTION_LATE_CHECKOUT:
			reception = new LateCheckoutBill(table, orderInfoBean, selectedOrderItems, billInfoBean, selectedPayments,
					newtables);
			break;
		// Any other type returns null.
		default:
			break;
		}
		return reception;
	}
	
}
