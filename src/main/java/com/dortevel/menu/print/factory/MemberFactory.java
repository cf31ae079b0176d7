/*
 * Creates the printer for member notes from the NoteType stored at construction. The balance type
 * builds MemberBalancePrint from the member, address and phone, and the recharge type builds
 * RechargePrint with the recharge record as well.
 */
package com.dortevel.menu.print.factory;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.member.MemberBalancePrint;
import com.dortevel.menu.print.builder.member.RechargePrint;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.notetype.NoteType;

/**
 * 会员单据打印工厂
 */
public class MemberFactory extends PrintNoteFactory {

	public MemberFactory(NoteType type) {
		super(type);
	}

	public AbstractReceiptPrinter createMemberNote(MemberBean memberBean, String address, String phone, RechargeRecord rechargeRecord) {
		AbstractReceiptPrinter member = null;
		switch (type) {
		case RECEPTION_BALANCE:
			member = new MemberBalancePrint(memberBean, address, phone);
			break;
		case RECEPTION_RECHARGE:
			member = new RechargePrint(memberBean, address, phone, rechargeRecord);
			break;
		// Other types return null, and rechargeRecord is ignored for the balance note.
		default:
			break;
		}
		return member;
	}
	
}
