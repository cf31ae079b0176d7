/*
 * Turns one takeout order into kitchen note text for a print scheme. createTask builds the task
 * content with formatPages and tags the task with the order's sn, label and print time. formatBody
 * splits the order by the scheme's kitchen type and encodes each sheet from the shared title, the
 * header from formatItems and an item block. Item blocks are built by formatItemWithCombos from
 * formatDishLine, PkgDishFormatter and formatCookways. The note type decides throughout whether a
 * quantity is the returned amount negated or the amount still left, and subclasses supply only the
 * title.
 */
package com.dortevel.menu.print.takeout.kitchen;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖菜品厨房单的抽象类
 */
public abstract class TakeoutKitchenNote extends AbstractReceiptPrinter {

	/**
	 * Format settings read by the line builders here: dish text width, count decimals, double
	 * width, the total line switch and the package name switch.
	 */
	private KitchenFormatBean format;
	private TakeoutOrderBean order;
	protected NoteType noteType;

	/**
	 * 
	 * @param noteType
	 *            该厨房单的类型
	 * @param scheme
	 *            该厨房单使用的格式
	 * @param order
	 *            该厨房单对应的外卖单
	 */
	public TakeoutKitchenNote(NoteType noteType, KitchenFormatBean scheme, TakeoutOrderBean order) {
		super();
		this.format = scheme;
		this.noteType = noteType;
		this.order = order;
	}

	/**
	 * The noteType parameter is only passed on to PrintTask; all formatting uses the noteType
	 * field set in the constructor, and printTime is inherited from the parent class.
	 */
	@Override
	public PrintTask createTask(NoteType noteType, PrintSchemeBean scheme) {
		String content = formatPages(scheme);
		PrintTask task = new PrintTask(scheme, noteType, content);
		task.bill_id = order.sn;
		task.table_name = String.valueOf(order.label);
		task.action_time = printTime;
		return task;
	}

	/**
	 * Title and header are built once and repeated in every record. KitchenType_DISH gives one
	 * record per printable single dish and per sub-dish of a package, KitchenType_TYPE gives one
	 * per category sheet, and KitchenType_TABLE gives one for the whole order; any other kitchen
	 * type adds nothing.
	 */
	@Override
	protected String formatBody(PrintSchemeBean scheme) {

		StringBuilder textBuilder = new StringBuilder();
		PrinterParam printerParam = scheme.toPrinterParameter();

		String headerTitle = formatTitle(printerParam);
		String headerItem = formatItems(printerParam);
		switch (scheme.kitchenType) {

		case PrintSchemeBean.KitchenType_DISH:

			for (TakeoutOrderItemBean temp : order.items) {
				if (!isPrintable(temp)) {
					continue;
				}

				// 按菜单打印，如果是套餐，需要拆分之后输出
				if (temp.dish.type == DishBean.SINGLE) {
					textBuilder.append(ReceiptUtil.encodeRecord(headerTitle, headerItem, formatItem(printerParam, temp)));
				} else {
					// Each expanded item holds one group with one sub-dish, so formatItem prints
					// that sub-dish alone, under the package name line when that is switched on.
					ArrayList<TakeoutOrderItemBean> results = TakeoutOrderSplitter.expandCombos(temp);
					for (TakeoutOrderItemBean dishLine : results) {
						textBuilder.append(ReceiptUtil.encodeRecord(headerTitle, headerItem, formatItem(printerParam, dishLine)));
					}
				}
			}
			break;
		case PrintSchemeBean.KitchenType_TYPE:
			// 按分类分单打印
			HashMap<String, TakeoutOrderBean> results = TakeoutOrderSplitter.splitByCategory(noteType.isReturnNote(), order);
			// Sheets come out in HashMap iteration order, which is not tied to the order of the
			// items.
			for (String key : results.keySet()) {
				TakeoutOrderBean perSheet = results.get(key);
				textBuilder.append(ReceiptUtil.encodeRecord(headerTitle, headerItem, formatItemList(printerParam, perSheet.items)));
			}
			break;
		case PrintSchemeBean.KitchenType_TABLE:
			// 按单打印
			textBuilder.append(ReceiptUtil.encodeRecord(headerTitle, headerItem, formatItemList(printerParam, order.items)));
			break;
		}
		String rtn = textBuilder.toString();
		// Only one trailing '&' is cut; with no records the result is an empty string.
		if (rtn.endsWith("&")) {
			rtn = rtn.substring(0, rtn.length() - 1);
		}
		return rtn;
	}

	/**
	 * 头部信息：流水号、单号、操作员、操作时间，有订单备注时再加备注
	 */
	@Override
	protected String formatItems(PrinterParam printerParam) {

		// The serial number is printed inverted and double size after '#'. The sn and the operator
		// share one line through alignedPair, and the remark line is appended only when
		// order.remark is not empty.
		String serial = formatField(R.string.label_serial_number, EscPosTextBuilder.invertedDoubleSize("#" + order.label));
		String sn = formatField(R.string.label_bill_sn, order.sn);
		String ower = formatField(R.string.operator, UserInfo.getUserName());
		String operateTime = formatField(R.string.operate_time, printTime);
		String remark = formatField(R.string.order_remark, EscPosTextBuilder.doubleHeight(order.remark));

		StringBuilder sb = new StringBuilder();
		sb.append(serial).append("\r\n");
		sb.append(EscPosTextBuilder.alignedPair(printerParam.paperType, format.dishTextWidth(), sn, ower));
		sb.append(operateTime).append("\r\n");
		if (!TextUtils.isEmpty(order.remark)) {
			sb.append(remark).append("\r\n");
		}

		return sb.toString();
	}

	/**
	 * 格式化单个 item，开启合计行时在末尾加合计
	 */
	protected String formatItem(PrinterParam printerParam, TakeoutOrderItemBean item) {

		// Used for one record per dish: a divider, the dish block, then, if enabled, a divider and
		// a total line with the printed quantity and the scaled price.
		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(printerParam.paperType));
		sb.append(formatItemWithCombos(printerParam, item));

		float price = item.price;
		// Return notes negate the price to match the negative quantity. Here item.price is scaled
		// by the returned or left share of the quantity, as in the list path.
		price = noteType.isReturnNote() ? -item.returned_qty / item.qty * price : item.leftQty() / item.qty * price;
		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(printerParam.paperType)).append(ReceiptUtil.formatTotalLine(printerParam.paperType, getPrintedQty(item), price));
		}
		return sb.toString();
	}

	/**
	 * 格式化多个 item，开启合计行时在末尾加合计数量和金额
	 */
	protected String formatItemList(PrinterParam printerParam, List<TakeoutOrderItemBean> items) {

		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(printerParam.paperType));

		// Totals add only printable items, using the same return and left-quantity rules as
		// formatItem, so return sheets sum negated returned quantities and negated shares of the
		// price.
		float sumQty = 0;
		float sumPrice = 0;

		for (TakeoutOrderItemBean item : items) {

			if (!isPrintable(item)) {
				continue;
			}

			sb.append(formatItemWithCombos(printerParam, item));

			/**************************** 计算合计数量和金额 *****************************/
			sumQty += getPrintedQty(item);
			// 按已退或剩余数量所占比例计算金额
			sumPrice += noteType.isReturnNote() ? -item.returned_qty / item.qty * item.price : item.leftQty() / item.qty * item.price;
		}

		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(printerParam.paperType)).append(ReceiptUtil.formatTotalLine(printerParam.paperType, sumQty, sumPrice));
		}
		return sb.toString();
	}

	/**
	 * 格式化 item，包括套餐子菜及其口味
	 */
	protected String formatItemWithCombos(PrinterParam printer, TakeoutOrderItemBean item) {
		StringBuilder sb = new StringBuilder();

		// For package items the package line prints only when print_set_meal_name is on. Each
		// sub-dish quantity is its own qty times the item's printed quantity: for example, 2 per
		// package with 3 packages left prints 6.
		if (item.groups != null && item.groups.size() > 0) {
			if (format.print_set_meal_name) {
				sb.append(formatDishLine(printer.paperType, item));
			}
			for (ComOrderGroup group : item.groups) {
				for (ComOrderPkgDish combo : group.combos) {
					boolean isOption = group.base_info.optional == 1;
					sb.append(PkgDishFormatter.formatDishLine(printer.paperType, format, combo, getPrintedQty(item), isOption));
					// Passing false marks a sub-dish, which formatCookways indents by four spaces
					// instead of two.
					sb.append(formatCookways(printer, combo.cookways, combo.remark, false));
				}
			}
		} else {
			sb.append(formatDishLine(printer.paperType, item));
			sb.append(formatCookways(printer, item.cookways, item.remark, true));
		}

		return EscPosTextBuilder.styled(sb.toString(), format.dishTextWidth(), 2);
	}

	/**
	 * 外卖厨房单没有尾部
	 */
	@Override
	protected String formatFooter(PrinterParam printerParam) {
		return null;
	}

	/**
	 * <pre>
	 * 口味:加辣;加酸;备注;
	 * </pre>
	 */
	protected String formatCookways(PrinterParam printerParam, List<ComOrderCookwayBean> cookwayBeans, String remark, boolean isChid) {

		String rtn = "";
		// Returns an empty string when there are neither cookways nor a remark, so no empty
		// cookway line is printed.
		if ((cookwayBeans == null || cookwayBeans.size() == 0) && TextUtils.isEmpty(remark)) {
			return rtn;
		}

		StringBuilder sb = new StringBuilder();

		// 缩进，套餐子菜再多缩进两格
		sb.append("  ");
		if (!isChid) {
			sb.append("  ");
		}

		// 口味
		sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
		if (cookwayBeans != null) {
			for (ComOrderCookwayBean cookway : cookwayBeans) {
				sb.append(cookway.base_info.name).append(";");
			}
		}

		if (!TextUtils.isEmpty(remark)) {
			sb.append(remark).append(";");
		}

		sb.append("\r\n");

		// STYLUS printers get the line passed through EscPosTextBuilder.logo; other printer types
		// get the plain text.
		if (printerParam.printerType == PrinterType.STYLUS) {
			rtn = EscPosTextBuilder.logo(sb.toString());
		} else {
			rtn = sb.toString();
		}

		return rtn;
	}

	/**
	 * 格式化一行 item：菜名居左，数量单位（非倍宽时加金额）居右
	 */
	protected String formatDishLine(PaperType paperType, TakeoutOrderItemBean item) {
		// On return notes the name gets the tui prefix and the quantity is negated. The amount
		// cell uses getReturnedSubTotal on return notes and getSubTotal otherwise, and it is left
		// out on double-width formats.
		float printedQty = getPrintedQty(item);
		String name = returnPrefix(noteType) + item.name;
		String qty = MoneyFormatter.formatNumber(printedQty, format.dish_count_decimal_places) + item.unit.name;
		if (!format.isDoubleWidth()) {
			qty += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.formatAmount(getPrintedAmount(item)), 8, Align.RIGHT);
		}
		return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), name, qty);
	}

	// 退单时菜名的前缀
	protected String returnPrefix(NoteType noteType) {
		return noteType.isReturnNote() ? ResourceUtils.getString(R.string.tui) : "";
	}

	// 将要打印的数量，退单返回负值
	protected float getPrintedQty(TakeoutOrderItemBean item) {
		return noteType.isReturnNote() ? -item.returned_qty : item.leftQty();
	}

	// 获取金额，退单取已退小计
	protected float getPrintedAmount(TakeoutOrderItemBean item) {
		return noteType.isReturnNote() ? item.getReturnedSubTotal() : item.getSubTotal();
	}

	// 打印判断，正常单据只打印 left_qty 不为 0 的单据，退单则打印所有
	protected boolean isPrintable(TakeoutOrderItemBean item) {
		return noteType.isReturnNote() || (item.leftQty() != 0);
	}
}
