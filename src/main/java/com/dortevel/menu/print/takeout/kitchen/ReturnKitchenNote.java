/*
 * Takeout kitchen note whose only override is the title, a large centered line from the
 * kitchen_takeout_return_order_note string; negated quantities and the name prefix come from
 * TakeoutKitchenNote checking noteType.isReturnNote(), not from this class.
 */
package com.dortevel.menu.print.takeout.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

/**
 * 外卖退菜的厨房单
 */
public class ReturnKitchenNote extends TakeoutKitchenNote {

	public ReturnKitchenNote(NoteType noteType, KitchenFormatBean scheme, TakeoutOrderBean order) {
		super(noteType, scheme, order);
	}

	/**
	 * 退菜厨房单标题
	 */
	@Override
	protected String formatTitle(PrinterParam printerParam) {
		return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_takeout_return_order_note));
	}

}
