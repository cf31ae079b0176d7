/*
 * Builds the printer for the shift handover note from the shift check info and the payment totals
 * list.
 */
package com.dortevel.menu.print.factory;

import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.checking.ShiftCheckingPrinter;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;

/**
 * 交接班转递单打印工厂
 */
public class ShiftFactory extends PrintNoteFactory {
	
	public ShiftFactory(NoteType type) {
		super(type);
	}

	/**
	 * Ignores the stored type: every call returns a new ShiftCheckingPrinter, whatever NoteType
	 * the factory was created with.
	 */
	public AbstractReceiptPrinter createShiftNote(ShiftCheckInfoBean shiftCheckInfoBean, ArrayList<PaymentSumBean> paymentSumList) {
		ShiftCheckingPrinter shift = null;
		shift = new ShiftCheckingPrinter(shiftCheckInfoBean, paymentSumList);
		return shift;
	}
	
}
