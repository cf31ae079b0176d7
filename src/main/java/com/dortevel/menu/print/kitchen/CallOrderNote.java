/*
 * Prints the call-order kitchen slip, which always treats the order as one unit. In head-only mode
 * it prints the title and header. Otherwise it produces at most one whole-order record, whatever
 * the scheme's kitchen type.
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
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 生产流水打印:叫单
 */
public class CallOrderNote extends KitchenNote {

	public CallOrderNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items) {
		super(noteType, format, table, orderInfo, items);
	}

	@Override
	protected String formatTitle(PrinterParam parameter) {
		return EscPosTextBuilder.bigCenteredLine(parameter.paperType, ResourceUtils.getString(R.string.production_call_order_note));
	}

	@Override
	protected String formatBody(PrintSchemeBean scheme) {
		StringBuilder sb = new StringBuilder();
		PrinterParam parameter = scheme.toPrinterParameter();
		String title = formatTitle(parameter);
		String subject = formatItems(parameter);
		// The title and header are built before the branch because both paths use them.
		if (PrintSetting.getServePrintProduction() == PrintNoteType.PRINT_HEAD.ordinal()) { // 只打印表头
			sb.append(title).append(subject);
		} else {
			// Both checks must pass. If the note type is not a whole-order operation, or no item
			// needs printing, the body is the empty string.
			if (noteType.isTotalOrderOperation() && noteType.isNeedPrint(items)) {
				// The dish list comes from formatItemList over every item, so per-item print
				// filtering and the optional totals line still apply.
				sb.append(ReceiptUtil.encodeRecord(title, subject, formatItemList(parameter, items)));
			}
		}
		return sb.toString();
	}
}
