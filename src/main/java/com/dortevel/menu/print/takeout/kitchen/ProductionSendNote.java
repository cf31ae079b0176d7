/*
 * Kitchen send note for takeout orders that keeps all of SendKitchenNote's body and item
 * formatting and only swaps the title for a large centered line from the
 * production_takeout_send_order_note string resource.
 */
package com.dortevel.menu.print.takeout.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

public class ProductionSendNote extends SendKitchenNote {

	public ProductionSendNote(NoteType noteType, KitchenFormatBean scheme, TakeoutOrderBean order) {
		super(noteType, scheme, order);
	}

	/**
	 * 生产单送单标题
	 */
	@Override
	protected String formatTitle(PrinterParam printerParam) {
		return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.production_takeout_send_order_note));
	}

}
