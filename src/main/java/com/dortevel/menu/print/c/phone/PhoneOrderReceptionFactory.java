/*
 * Builds the front-desk receipt for a phone order, either the send or the return version depending
 * on the note type kept by the parent factory.
 */
package com.dortevel.menu.print.c.phone;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.phoneorder.receipt.SelfOrderReturnReceipt;
import com.dortevel.menu.print.phoneorder.receipt.SelfOrderSendReceipt;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

/**
 * C版手机点菜前台相关类型产品工厂
 * 
 */
public class PhoneOrderReceptionFactory extends PrintNoteFactory {

	public PhoneOrderReceptionFactory(NoteType type) {
		super(type);
	}

	public AbstractReceiptPrinter createNote(MpSelfOrderBean orderBean, List<MpSelfOrderItemBean> itemList) {
		// Unlike the kitchen and label factories, this passes the item list through unfiltered, so
		// the receipt printer also receives returned items. Any other type gives null.
		AbstractReceiptPrinter note = null;
		switch (type) {
			case RECEPTION_PHONE_ORDER_SEND:
				note = new SelfOrderSendReceipt(orderBean, itemList);
				break;
			case RECEPTION_PHONE_ORDER_RETURN:
				note = new SelfOrderReturnReceipt(orderBean, itemList);
				break;
		}
		return note;
	}
}
