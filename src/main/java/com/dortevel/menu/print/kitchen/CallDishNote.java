/*
 * Prints the call-dish kitchen slip. The serve-print setting decides the layout: either only the
 * title and order header are printed, or the note falls back to the per-scheme records built by
 * KitchenNote. The call-dish title is used in both cases.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 生产流水打印:叫菜
 */
public class CallDishNote extends KitchenNote {

	public CallDishNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items) {
		super(noteType, format, table, orderInfo, items);
	}

	@Override
	protected String formatBody(PrintSchemeBean scheme) {
		String body = "";
		// In head-only mode the body is just the title plus the header block. It has no dish
		// lines, no record encoding and no trailing '&' trimming, and the scheme's kitchen type is
		// ignored.
		if (PrintSetting.getServePrintProduction() == PrintNoteType.PRINT_HEAD.ordinal()) { // 只打印表头
			PrinterParam parameter = scheme.toPrinterParameter();
			body = formatTitle(parameter) + formatItems(parameter);
		} else {
			// Any other setting value uses KitchenNote's per-dish, per-category or whole-order
			// layout.
			body = super.formatBody(scheme);
		}
		return body;
	}

	@Override
	protected String formatTitle(PrinterParam parameter) {
		return EscPosTextBuilder.bigCenteredLine(parameter.paperType, ResourceUtils.getString(R.string.production_call_dish_note));
	}
}
