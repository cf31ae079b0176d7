/*
 * Creates the printer for a credit settlement note. The factory keeps the NoteType it was built
 * with. createCreditSettleNote passes the settle info, history list and pay-type choices to
 * CreditSettlePrint only when that type is RECEPTION_CREDIT_SETTLEMENT.
 */
package com.dortevel.menu.print.factory;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.credit.CreditSettlePrint;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;
import java.util.Map;

/**
 * 赊账结算单打印工厂
 */
public class CreditSettleFactory extends PrintNoteFactory {
	public CreditSettleFactory(NoteType type) {
		super(type);
	}

	public AbstractReceiptPrinter createCreditSettleNote(CreditSettleInfoBean creditSettleInfoBean,
													List<CreditSettleDetailBean> creditSettleHistory, Map<Integer, Boolean> choosePayType) {
		AbstractReceiptPrinter creditSettle = null;
		switch (type) {
		case RECEPTION_CREDIT_SETTLEMENT:
			creditSettle = new CreditSettlePrint(creditSettleInfoBean, creditSettleHistory, choosePayType);
			break;
		// Any other type leaves the printer null, so callers must check the result.
		default:
			break;
		}
		return creditSettle;
	}
	
}
