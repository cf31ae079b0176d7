/*
 * Prints the urge-order kitchen slip. It carries only the title and the order header and never
 * lists dishes, whatever the scheme's kitchen type.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 催单打印
 */
public class UrgeOrderNote extends KitchenNote {

	public UrgeOrderNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items) {
		super(noteType, format, table, orderInfo, items);
	}

	/**
	 * Returns the title plus the header only. No records are encoded and no trailing '&' is
	 * trimmed.
	 */
	@Override
	protected String formatBody(PrintSchemeBean scheme) {
		PrinterParam parameter = scheme.toPrinterParameter();
		return formatTitle(parameter) + formatItems(parameter);
	}

	@Override
	protected String formatTitle(PrinterParam parameter) {
		return EscPosTextBuilder.bigCenteredLine(parameter.paperType, ResourceUtils.getString(R.string.kitchen_urge_order_note));
	}

	/**
	 * The three dish formatters return empty strings, so any inherited path that reaches them
	 * prints no dish lines or totals.
	 */
	@Override
	protected String formatItemList(PrinterParam parameter, List<OrderItemBean> items) {
		return "";
	}

	@Override
	protected String formatItemWithTotal(PrinterParam parameter, OrderItemBean item) {
		return "";
	}

	@Override
	protected String formatItem(PrinterParam parameter, OrderItemBean item) {
		return "";
	}

}
