/*
 * Builds the text of a takeout receipt. formatBody lays out the subclass title, the subclass
 * formatItems block, an item header row, one row per printable item, a divider, the subclass
 * formatFooter, the subclass renderFooter and a feed-and-cut command. noteType is fixed at
 * construction and switches rows between two modes: a return note shows negated returned
 * quantities and returned subtotals for every item, and a normal note shows remaining quantities
 * and skips items with none left. Combo items are followed by one line per component plus that
 * component's cookways, and plain items by their own cookways. createTask wraps the formatted
 * pages with the order's sn, label and print time.
 */
package com.dortevel.menu.print.takeout.receipt;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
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

import java.util.List;

/**
 * <p>
 * 外卖打印机基类.
 * 
 * 
 */
public abstract class TakeoutPrinterBase extends AbstractReceiptPrinter {

	/** 当前执行联的类型. */
	protected NoteType noteType;
	/** 当前要打印的外卖账单. */
	protected TakeoutOrderBean takeoutOrder;

	public TakeoutPrinterBase(NoteType noteType, TakeoutOrderBean takeoutOrder) {
		this.noteType = noteType;
		this.takeoutOrder = takeoutOrder;
	}

	@Override
	public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
		// formatPages runs before printTime is read, so action_time holds whatever value
		// formatting left in that field.
		String text = formatPages(printScheme);
		PrintTask task = new PrintTask(printScheme, noteType, text);
		task.bill_id = takeoutOrder.sn;
		task.table_name = String.valueOf(takeoutOrder.label);
		task.action_time = this.printTime;
		return task;
	}

	@Override
	protected String formatBody(PrintSchemeBean printScheme) {
		StringBuilder sb = new StringBuilder();

		PrinterParam printerParam = printScheme.toPrinterParameter();
		// The title is followed by one extra line break before the formatItems block.
		sb.append(formatTitle(printerParam)).append("\r\n");
		sb.append(formatItems(printerParam));
		// 品项表头
		sb.append(ReceiptItemFormatter.formatHeaderRow(printerParam.paperType));
		// 品项列表
		sb.append(renderItems(printerParam, takeoutOrder.items));

		// 分隔符
		sb.append(EscPosTextBuilder.divider(printerParam.paperType));
		sb.append(formatFooter(printerParam));
		sb.append(renderFooter(printerParam));
		sb.append(EscPosTextBuilder.FEED_AND_CUT);
		return sb.toString();
	}

	/**
	 * 品项.
	 */
	protected String renderItems(PrinterParam printerParam, List<TakeoutOrderItemBean> itemList) {
		StringBuilder itemSb = new StringBuilder();
		// The printed index is the item's position in the whole list, so skipped items leave gaps:
		// in a normal note, items A, B with none left, and C print as 1.A and 3.C.
		for (int i = 0; i < itemList.size(); i++) {
			TakeoutOrderItemBean item = itemList.get(i);
			if (isPrintable(item)) {
				itemSb.append(renderItem(printerParam, item, i + 1));
			}
		}
		return itemSb.toString();
	}
	

	/**
	 * 菜品本身.
	 */
	protected String renderItem(PrinterParam printerParam, TakeoutOrderItemBean item, int index) {

		StringBuilder itemSb = new StringBuilder();
		// 渲染单项菜品
		itemSb.append(renderItemLine(printerParam.paperType, index, item));
		// Any item with groups is treated as a combo: its component lines carry their own
		// cookways, and item-level cookways are not printed.
		if (item.groups != null && item.groups.size() > 0) {
			// 有套餐时显示选和套(套餐内的项做法备注都在这里打印)
			for (ComOrderGroup group : item.groups) {
				for (ComOrderPkgDish combo : group.combos) {
					// A group whose optional flag is 1 marks its components with the xuan string;
					// any other value uses tao.
					itemSb.append(renderCombo(printerParam.paperType, item, combo, group.base_info.optional == 1));
					itemSb.append(renderComboCookways(printerParam, item, combo));
				}
			}
		} else {
			// 品项做法(品项的做法备注在这里面打印)
			itemSb.append(renderCookways(printerParam, item));
		}
		return itemSb.toString();
	}

	/**
	 * 套餐中的套餐项 选和套.
	 */
	protected static String renderCombo(PaperType paperType, TakeoutOrderItemBean parent, ComOrderPkgDish combo, boolean optional) {
		// Combo lines use the parent's remaining quantity even on a return note. Example: 2 combos
		// left with a component qty of 3 print 6.0 in the quantity column, and the subtotal is the
		// component's for those 2 combos.
		float qty = parent.leftQty(); // 套餐的份数
		float price = combo.getUnitPrice();
		float comboQty = qty * combo.qty;
		float sum = combo.getSubTotal(parent.leftQty());
		// 输出每个item,选或套+名称
		StringBuilder sb = new StringBuilder();
		// The two-space indent sets component lines under their parent row.
		String name = "  " + ResourceUtils.getString(optional ? R.string.xuan : R.string.tao) + combo.name;

		// These are the same four column widths as the header row: name, quantity, unit price and
		// amount.
		int[] widths = ReceiptItemFormatter.getColumnWidths(paperType);

		sb.append(EscPosTextBuilder.formatCell(paperType, name, widths[0], Align.LEFT));
		sb.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(comboQty, 1), widths[1], Align.LEFT));
		sb.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(price), widths[2], Align.RIGHT));
		sb.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(sum), widths[3], Align.RIGHT));
		sb.append("\r\n");
		return sb.toString();
	}

	/**
	 * 菜品项(套餐本身).
	 */
	protected String renderItemLine(PaperType paperType, int index, TakeoutOrderItemBean item) {

		int[] widths = ReceiptItemFormatter.getColumnWidths(paperType);
		StringBuilder line = new StringBuilder();

		line.append(EscPosTextBuilder.formatCell(paperType, index + "." + item.name, widths[0], Align.LEFT));
		// On a return note the quantity is the negated returned quantity and the amount is the
		// returned subtotal; otherwise both describe what is left.
		float qty = getQty(item);
		float amount = getAmount(item);
		line.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty, 1), widths[1], Align.LEFT));
		// The unit price is derived from the amount: 30.00 over a quantity of 2 prints 15.00.
		line.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty != 0 ? amount / qty : 0), widths[2], Align.RIGHT));
		line.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(amount), widths[3], Align.RIGHT));
		line.append("\r\n");
		return line.toString();
	}

	/**
	 * 品项菜做法.
	 */
	protected String renderCookways(PrinterParam printerParam, TakeoutOrderItemBean item) {
		String cookways = "";
		// This is skipped unless there are cookways or a remark, so an item with neither adds
		// nothing.
		if (item.cookways != null && item.cookways.size() != 0 || !TextUtils.isEmpty(item.remark)) {
			StringBuilder sb = new StringBuilder();
			float qty = item.leftQty();
			sb.append("  ");
			sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
			// 做法
			if (item.cookways != null) {
				for (ComOrderCookwayBean cookway : item.cookways) {
					// Each cookway row is formatted with the item's remaining quantity, whatever
					// the note type.
					sb.append(ReceiptItemFormatter.formatCookWayRow(printerParam.paperType, cookway.base_info, qty, false));
				}
			}
			// 口味 临时做法
			if (!TextUtils.isEmpty(item.remark)) {
				sb.append(item.remark).append("\r\n");
			}
			// alignWrappedLines works on sb in place before the text is copied out.
			ReceiptItemFormatter.alignWrappedLines(sb);
			cookways = sb.toString();
		}
		return cookways;
	}

	/**
	 * 套餐组合内的做法备注.
	 */
	protected String renderComboCookways(PrinterParam printerParam, TakeoutOrderItemBean item, ComOrderPkgDish combo) {
		String cookways = "";
		// Unlike renderCookways, this expects combo.cookways to be non-null; an empty list with no
		// remark returns the empty string.
		if (combo.cookways.size() == 0 && TextUtils.isEmpty(combo.remark)) {
			// 没有做法和口味直接返回空
			return cookways;
		} else {
			StringBuilder sb = new StringBuilder();
			// Four spaces put these lines one step deeper than the two-space component line above
			// them.
			sb.append("    ");
			sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
			// 做法
			for (ComOrderCookwayBean cookway : combo.cookways) {
				// Cookway quantity is the portions left times the component's per-combo qty,
				// matching the quantity on the combo line.
				sb.append(ReceiptItemFormatter.formatCookWayRow(printerParam.paperType, cookway.base_info, item.leftQty() * combo.qty, false));
			}
			// 口味 临时做法
			if (!TextUtils.isEmpty(combo.remark)) {
				sb.append(combo.remark).append("\r\n");
			}
			ReceiptItemFormatter.alignWrappedLines(sb);
			cookways = sb.toString();
		}
		return cookways;
	}

	/**
	 * 得到item的数量.
	 */
	protected float getQty(TakeoutOrderItemBean item) {
		// Example: an item with 1 returned prints -1 on a return note, however much remains.
		if (noteType.isReturnNote()) {
			// 退菜执行联
			return -item.returned_qty;
		} else {
			return item.leftQty();
		}
	}

	/**
	 * 得到item的合计金额.
	 */
	protected float getAmount(TakeoutOrderItemBean item) {
		if (noteType.isReturnNote()) {
			// 退菜执行联退款金额
			return item.getReturnedSubTotal();
		} else {
			return item.getSubTotal();
		}
	}

	/**
	 * 打印控制，判断是否允许打印.
	 */
	private boolean isPrintable(TakeoutOrderItemBean item) {

		// Return notes print every item, including ones with nothing returned; normal notes drop
		// items whose remaining quantity is 0.
		return noteType.isReturnNote() || (item.leftQty() != 0);
	}

	/** 票据尾部. */
	protected abstract String renderFooter(PrinterParam printerParam);

}
