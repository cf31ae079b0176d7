/*
 * Builds the text of a phone self-order receipt and wraps it in a print task. createTask renders
 * the pages through formatPages, then copies the order id, serial and table or card number onto
 * the task. formatBody fixes the section order and leaves the title, header fields and footer to
 * subclasses. The item table comes from the item list given at construction: items not fully
 * returned print first, then items with any returned quantity under a return heading. Each item is
 * followed by its package sub-dishes or its cookway rows, and return rows show negated quantities
 * and subtotals.
 */
package com.dortevel.menu.print.phoneorder.receipt;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机自助点餐点餐、退餐收据。
 * 
 */
public abstract class SelfOrderReceiptBase extends AbstractReceiptPrinter {
	/**
	 * Order whose serial, table or card and header fields are printed; the items to print are held
	 * separately in items, so a receipt can cover only part of the order.
	 */
	protected MpSelfOrderBean order;
	protected List<MpSelfOrderItemBean> items;

	public SelfOrderReceiptBase(MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
		this.order = order;
		this.items = items;
	}

	@Override
	public PrintTask createTask(NoteType type, PrintSchemeBean scheme) {
		String content = formatPages(scheme);
		PrintTask task = new PrintTask(scheme, type, content);

		// For a table-mode order the task carries the table id and name; otherwise the order's
		// card number fills table_name and table_id is left unset.
		task.order_id = order.id;
		task.bill_id = order.sn;
		if (order.isTableMode()) {
			task.table_id = order.table.id;
			task.table_name = order.table.name;
		} else {
			task.table_name = order.card_no;
		}
		task.action_time = printTime;

		return task;
	}

	@Override
	protected String formatBody(PrintSchemeBean scheme) {
		StringBuilder result = new StringBuilder();
		PrinterParam param = scheme.toPrinterParameter();

		// Section order on paper: title, order header fields, column header row, item rows,
		// divider, then the footer from the subclass.
		result.append(formatTitle(param)).append("\r\n");
		result.append(formatItems(param));
		result.append(ReceiptItemFormatter.formatHeaderRow(param.paperType));
		result.append(buildItems(param, items));
		result.append(EscPosTextBuilder.divider(param.paperType));
		result.append(formatFooter(param));

		return result.toString();
	}

	/**
	 * 创建点菜列表字符串。<br>
	 * SelfOrderSendReceipt会覆盖此方法。
	 * 
	 * @param items 要打印的手机点餐项。
	 */
	protected String buildItems(PrinterParam param, List<MpSelfOrderItemBean> items) {
		StringBuilder result = new StringBuilder();

		// 将菜分为点菜和退菜
		List<MpSelfOrderItemBean> saleItems = getSaleItems(items);

		// 打印点菜
		for (int i = 0; i < saleItems.size(); i++) {
			result.append(buildItem(param, saleItems.get(i), i + 1, false));
		}

		// 打印退菜
		List<MpSelfOrderItemBean> returnItems = getReturnedItems(items);
		// The return heading is printed only when at least one item has a returned quantity.
		if (returnItems.size() > 0) {
			result.append(ResourceUtils.getString(R.string.return_dish)).append(":").append("\r\n");

			for (int i = 0; i < returnItems.size(); i++) {
				result.append(buildItem(param, returnItems.get(i), i + 1, true));
			}
		}

		return result.toString();
	}

	/**
	 * A package item (non-empty groups) prints one line per sub-dish across all groups, each with
	 * its own cookways. In that case the item's own cookways are not printed. Plain items print
	 * their cookway block directly under the item line.
	 */
	protected String buildItem(PrinterParam param, MpSelfOrderItemBean item, int itemIndex, boolean returned) {
		StringBuilder result = new StringBuilder();

		// 套餐主菜/普菜项
		result.append(buildItemLine(param.paperType, itemIndex, item, returned));

		// 打印套餐子菜
		if (item.groups != null && item.groups.size() > 0) {
			for (ComOrderGroup group : item.groups) {
				for (ComOrderPkgDish dish : group.combos) {
					result.append(buildComboLine(param.paperType, item, dish, returned));
					result.append(buildPkgDishCookwayText(param, item, dish, returned));
				}
			}
		} else {
			result.append(buildCookwayText(param, item, returned));
		}

		return result.toString();
	}

	/**
	 * Fixes returned to false, but on a SelfOrderReturnReceipt the rows are still treated as
	 * returns by the instanceof check below.
	 */
	protected String buildCookwayText(PrinterParam param, MpSelfOrderItemBean item) {
		return buildCookwayText(param, item, false);
	}

	private String buildCookwayText(PrinterParam param, MpSelfOrderItemBean item, boolean returned) {
		if (item.cookways == null || item.cookways.size() == 0) {
			return "";
		}

		StringBuilder result = new StringBuilder();

		result.append("  "); // 缩进
		result.append(ResourceUtils.getString(R.string.cookway)).append(":");

		// Every row on a return receipt is a return row, whatever flag the caller passed. On other
		// receipts only rows built with returned set count as returns.
		boolean isSendNote = !(this instanceof SelfOrderReturnReceipt);
		boolean returnRow = returned || !isSendNote;
		float qty = returnRow ? item.returned_qty : item.leftQty();
		for (ComOrderCookwayBean cookway : item.cookways) {
			result.append(ReceiptItemFormatter.formatCookWayRow(param.paperType, cookway.base_info, qty,
					returnRow));
		}

		ReceiptItemFormatter.alignWrappedLines(result);

		return result.toString();
	}

	/**
	 * Sub-dish cookways are indented four spaces, deeper than the two used for plain items. If a
	 * sub-dish has a remark but no cookways, the cookway label is still printed, followed by the
	 * remark on its own line.
	 */
	protected String buildPkgDishCookwayText(PrinterParam param, MpSelfOrderItemBean item, ComOrderPkgDish dish, boolean returned) {
		if (dish.cookways.size() == 0 && TextUtils.isEmpty(dish.remark)) {
			return "";
		}

		StringBuilder result = new StringBuilder();

		result.append("    "); // 缩进
		result.append(ResourceUtils.getString(R.string.cookway)).append(":");

		for (ComOrderCookwayBean cookway : dish.cookways) {
			// The cookway quantity is the returned or left package count times the sub-dish count,
			// e.g. 2 × 3 = 6, as on the sub-dish line; return rows are marked.
			result.append(ReceiptItemFormatter.formatCookWayRow(param.paperType, cookway.base_info,
					(returned ? item.returned_qty : item.leftQty()) * dish.qty, returned));
		}

		if (!TextUtils.isEmpty(dish.remark)) {
			result.append(dish.remark).append("\r\n");
		}

		ReceiptItemFormatter.alignWrappedLines(result);

		return result.toString();
	}

	/**
	 * 取得列表中未全部退掉的菜项。
	 */
	protected List<MpSelfOrderItemBean> getSaleItems(List<MpSelfOrderItemBean> items) {
		List<MpSelfOrderItemBean> saleItems = new ArrayList<MpSelfOrderItemBean>();
		for (MpSelfOrderItemBean item : items) {
			if (item.returned_qty != item.qty) {
				saleItems.add(item);
			}
		}
		return saleItems;
	}

	/**
	 * 取得列中被退菜项。
	 */
	protected List<MpSelfOrderItemBean> getReturnedItems(List<MpSelfOrderItemBean> items) {
		List<MpSelfOrderItemBean> returnItems = new ArrayList<MpSelfOrderItemBean>();
		for (MpSelfOrderItemBean item : items) {
			if (item.returned_qty > 0) {
				returnItems.add(item);
			}
		}
		return returnItems;
	}

	/**
	 * 创建套餐子菜行字符串，以\r\n结束。
	 */
	private String buildComboLine(PaperType paperType, MpSelfOrderItemBean item,
			ComOrderPkgDish dish, boolean returnItems) {

		StringBuilder comboItemLine = new StringBuilder();

		// Quantity is the package count times the sub-dish count and is negated for returns. For
		// example, returned_qty 2 and dish.qty 3 give -6; at price 4 the subtotal is -24.
		float qty = returnItems ? -item.returned_qty * dish.qty : item.leftQty() * dish.qty;
		// A missing sub-dish price counts as 0, which also makes the subtotal 0.
		float price = dish.unit.price == null ? 0 : dish.unit.price;
		float subTotal = qty * price;

		int[] widths = ReceiptItemFormatter.getColumnWidths(paperType);

		// A priced sub-dish is prefixed with R.string.xuan, and an unpriced one with R.string.tao.
		String name = "  " + ResourceUtils.getString(price > 0 ? R.string.xuan : R.string.tao) + dish.name;
		comboItemLine.append(EscPosTextBuilder.formatCell(paperType, name, widths[0], Align.LEFT));

		comboItemLine.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty, 1), widths[1],
				Align.LEFT));
		comboItemLine.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(price), widths[2],
				Align.RIGHT));
		comboItemLine.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(subTotal), widths[3],
				Align.RIGHT));

		comboItemLine.append("\r\n");

		return comboItemLine.toString();
	}

	private String buildItemLine(PaperType paperType, int index, MpSelfOrderItemBean item,
			boolean returnItems) {

		int[] widths = ReceiptItemFormatter.getColumnWidths(paperType);

		// Return rows show the returned quantity as negative. For example, returned_qty 2 at unit
		// price 15 prints -2 and subtotal -30; sale rows use leftQty().
		float qty = returnItems ? -item.returned_qty : item.leftQty();

		float subtotal = qty * item.unit.price;

		StringBuilder itemBuilder = new StringBuilder();
		itemBuilder.append(EscPosTextBuilder.formatCell(paperType, index + "." + item.name, widths[0],
				Align.LEFT));

		itemBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty, 1), widths[1],
				Align.LEFT));

		itemBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(item.unit.price),
				widths[2], Align.RIGHT));

		itemBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(subtotal), widths[3],
				Align.RIGHT));

		itemBuilder.append("\r\n");

		return itemBuilder.toString();
	}
}
