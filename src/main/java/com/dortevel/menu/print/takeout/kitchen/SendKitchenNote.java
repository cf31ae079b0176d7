/*
 * Takeout kitchen note that only supplies the title, a large centered line from the
 * kitchen_takeout_send_order_note string; which items print and with what quantities is decided in
 * TakeoutKitchenNote from the note type given to the constructor.
 */
package com.dortevel.menu.print.takeout.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

public class SendKitchenNote extends TakeoutKitchenNote {

	public SendKitchenNote(NoteType noteType, KitchenFormatBean scheme, TakeoutOrderBean order) {
		super(noteType,scheme, order);
	}

	/**
	 * 送单厨房单标题
	 */
	@Override
	protected String formatTitle(PrinterParam printerParam) {
		return EscPosTextBuilder.bigCenteredLine(printerParam.paperType,ResourceUtils.getString(R.string.kitchen_takeout_send_order_note));
	}

}
