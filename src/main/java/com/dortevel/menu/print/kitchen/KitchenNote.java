/*
 * Base class for kitchen production slips. It keeps the note type, format, table, order and items
 * given at construction and turns them into printer text for one print scheme. createTask takes
 * the body from the inherited formatPages and wraps it in a PrintTask tagged with bill and table.
 * formatBody picks the record layout from the scheme's kitchen type. Each record joins the
 * subclass title, the order header from formatItems and a dish list. Subclasses replace the title
 * and may override body, item or quantity formatting.
 */
package com.dortevel.menu.print.kitchen;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生产流水打印
 */
public abstract class KitchenNote extends AbstractReceiptPrinter {
	/**
	 * State shared by every format method. It is set once in the constructor and never reassigned
	 * here. The list parameter of formatItemList shadows the items field.
	 */
	protected NoteType noteType; // 流水类型
	protected KitchenFormatBean format;
	protected TableBean table;
	protected OrderInfoBean orderInfo;
	protected List<OrderItemBean> items;

	public KitchenNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean orderInfo,
			List<OrderItemBean> items) {
		this.noteType = noteType;
		this.format = format;
		this.table = table;
		this.orderInfo = orderInfo;
		this.items = items;
	}

	/**
	 * The noteType argument, not the field, goes into the PrintTask. printTime is the inherited
	 * field that the header also shows, so the task and the slip carry the same time.
	 */
	@Override
	public PrintTask createTask(NoteType noteType, PrintSchemeBean scheme) {
		// 构造打印任务
		String body = formatPages(scheme);
		PrintTask printTask = new PrintTask(scheme, noteType, body);
		printTask.bill_id = orderInfo.sn;
		printTask.table_id = table.id;
		printTask.table_name = table.name;
		printTask.action_time = printTime;
		return printTask;
	}

	@Override
	protected String formatBody(PrintSchemeBean scheme) {
		StringBuilder sb = new StringBuilder();
		PrinterParam parameter = scheme.toPrinterParameter();
		String title = formatTitle(parameter);
		String subject = formatItems(parameter);
		// Only the three kitchen types below produce records. Any other value leaves the body
		// empty.
		switch (scheme.kitchenType) {
		case PrintSchemeBean.KitchenType_DISH: { // 单菜打印
			// Per-dish mode: each printable single item, and each printable dish of a set meal,
			// becomes its own record with its own totals line. Items of any other type are
			// skipped.
			for (OrderItemBean item : items) {
				if (item.type == DishBean.SINGLE) { // 单品类型
					if (noteType.isNeedPrint(item)) { // 出品项打印菜品,否则不打印
						sb.append(ReceiptUtil.encodeRecord(title, subject, formatItemWithTotal(parameter, item)));
					}
				} else if (item.type == DishBean.DISHSET) { // 套菜类型
					// 套菜按菜品拆分
					List<OrderItemBean> subItems = OrderItemGrouper.splitByDish(noteType, item);
					for (OrderItemBean subItem : subItems) {
						sb.append(ReceiptUtil.encodeRecord(title, subject, formatItemWithTotal(parameter, subItem)));
					}
				}
			}
			break;
		}
		case PrintSchemeBean.KitchenType_TYPE: { // 分单打印
			// Per-category mode: one record per category key. HashMap iteration fixes no order of
			// categories on the slip.
			HashMap<String, ArrayList<OrderItemBean>> categoryItems = OrderItemGrouper.groupByCategory(noteType, items);
			for (String category : categoryItems.keySet()) {
				sb.append(ReceiptUtil.encodeRecord(title, subject, formatItemList(parameter, categoryItems.get(category))));
			}
			break;
		}
		case PrintSchemeBean.KitchenType_TABLE: { // 整单打印
			// Whole-order mode: a single record for all items, skipped when none needs printing.
			if (noteType.isNeedPrint(items)) { // 生产流水是否有打印内容
				sb.append(ReceiptUtil.encodeRecord(title, subject, formatItemList(parameter, items)));
			}
			break;
		}
		}
		String body = sb.toString();
		// Only one trailing '&' is removed, and an empty body stays empty.
		if (body.endsWith("&")) {
			body = body.substring(0, body.length() - 1);
		}
		return body;
	}

	/**
	 * Builds the order header block, not the dish lines. It holds the table, the bill number
	 * paired with the guest count, and the print time paired with the operator. Table and order
	 * remarks follow, each only when non-empty.
	 */
	@Override
	protected String formatItems(PrinterParam parameter) {
		String billSn = formatField(R.string.label_bill_sn, orderInfo.sn);
		String customer = formatIntField(R.string.customers, table.customer_count); // 用餐人数
		String operatorName = formatField(R.string.operator, UserInfo.getUserName()); // 操作员
		String tableRemark = formatField(R.string.table_remark, EscPosTextBuilder.doubleHeight(table.remark));
		String orderRemark = formatField(R.string.order_remark, EscPosTextBuilder.doubleHeight(orderInfo.remark));
		String printTime = formatField(R.string.operate_time, this.printTime);

		StringBuilder sb = new StringBuilder();
		sb.append(formatTable(table.name));
		sb.append(EscPosTextBuilder.alignedPair(parameter.paperType, format.dishTextWidth(), billSn, customer));
		sb.append(EscPosTextBuilder.alignedPair(parameter.paperType, format.dishTextWidth(), printTime, operatorName));
		if (!TextUtils.isEmpty(table.remark)) {
			sb.append(tableRemark).append("\r\n");
		}
		if (!TextUtils.isEmpty(orderInfo.remark)) {
			sb.append(orderRemark).append("\r\n");
		}
		return sb.toString();
	}

	/**
	 * Prints a divider, then each item the note type marks printable. Quantities and amounts are
	 * summed only when tail_total_line is set, so with it off no totals are computed or printed.
	 */
	protected String formatItemList(PrinterParam parameter, List<OrderItemBean> items) {
		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(parameter.paperType));
		float totalQty = 0;
		float totalAmount = 0f;
		for (OrderItemBean item : items) {
			if (noteType.isNeedPrint(item)) { // 出品项打印菜品,否则不打印
				sb.append(formatItem(parameter, item));
				if (format.tail_total_line) {
					totalQty += totalQty(item);
					totalAmount += item.subTotal(false);
				}
			}
		}
		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(parameter.paperType));
			sb.append(ReceiptUtil.formatTotalLine(parameter.paperType, totalQty, totalAmount));
		}
		return sb.toString();
	}

	/**
	 * Single-record variant for per-dish mode. It prints a totals line covering only this item and
	 * leaves the isNeedPrint check to formatItem.
	 */
	protected String formatItemWithTotal(PrinterParam parameter, OrderItemBean item) {
		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(parameter.paperType));
		sb.append(formatItem(parameter, item));
		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(parameter.paperType));
			sb.append(ReceiptUtil.formatTotalLine(parameter.paperType, totalQty(item), item.subTotal(false)));
		}
		return sb.toString();
	}

	/**
	 * Returns the empty string for items the note type does not print. A single item prints its
	 * line plus cook ways when enabled. A set meal prints its name only if print_set_meal_name is
	 * set, then each printable dish scaled by the set's qty.
	 */
	protected String formatItem(PrinterParam parameter, OrderItemBean item) {
		if (!noteType.isNeedPrint(item)) { // 生产类型没有打印内容
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (item.type == DishBean.SINGLE) { // 单品类型
			sb.append(KitchenNoteFormatter.formatItemNote(parameter.paperType, format, item, noteType));
			if (noteType.isNeedPrintCookway()) {
				sb.append(formatCookWays(parameter, item.cookways, item.remark, true));
			}
		} else if (item.type == DishBean.DISHSET) { // 套菜类型
			if (format.print_set_meal_name) { // 打印套菜主题
				sb.append(KitchenNoteFormatter.formatItemNote(parameter.paperType, format, item, noteType));
			}
			for (OrderPkgDish pkgDish : item.selectedDishes) {
				if (noteType.isNeedPrint(pkgDish)) { // 出品项打印套菜菜品
					sb.append(KitchenNoteFormatter.formatPkgDishNote(parameter.paperType, format, pkgDish, item.qty));
					if (noteType.isNeedPrintCookway()) {
						sb.append(formatCookWays(parameter, pkgDish.selectedCookways, pkgDish.remark, false));
					}
				}
			}
		}
		return EscPosTextBuilder.styled(sb.toString(), format.dishTextWidth(), 2);
	}

	// 如果不打印做法不需要leftSpace
	protected String formatCookWays(PrinterParam parameter, ArrayList<CookWayBean> cookways, String remark, boolean isSingle) {
		// Returns nothing when there are no cook ways and no remark. Otherwise it builds one
		// CRLF-ended line of the form '  <cookway label>:A;B;remark', indented by two spaces for
		// single items and four for set dishes.
		if (cookways.size() == 0 && TextUtils.isEmpty(remark)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("  ");
		if (!isSingle) {
			sb.append("  ");
		}
		sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
		for (CookWayBean cookway : cookways) {
			sb.append(cookway.name).append(";");
		}
		if (!TextUtils.isEmpty(remark)) {
			sb.append(remark);
		}
		sb.append("\r\n");
		// On stylus printers the line is passed through EscPosTextBuilder.logo instead of being
		// returned raw.
		if (parameter.printerType == PrinterType.STYLUS) { // 针式打印机单独处理
			return EscPosTextBuilder.logo(sb.toString());
		}
		return sb.toString();
	}

	@Override
	protected String formatFooter(PrinterParam parameter) {
		// The footer time is the clock at formatting time, separate from the printTime field used
		// in the header.
		return formatField(R.string.time, DateUtils.formatDateTime(System.currentTimeMillis())) + "\r\n";
	}

	/**
	 * Counts portions still to make. A single item adds leftQty(). A set meal adds leftQty() times
	 * each printable dish's qty: leftQty 2 with printable dishes of qty 1 and 3 gives 2*1 + 2*3 =
	 * 8. Other types give 0.
	 */
	protected float totalQty(OrderItemBean item) {
		float totalQty = 0f;
		if (item.type == DishBean.SINGLE) {
			totalQty += item.leftQty();
		} else if (DishBean.DISHSET == item.type) { // 套菜
			for (OrderPkgDish pkgDish : item.selectedDishes) {
				if (noteType.isNeedPrint(pkgDish)) { // 需要打印的套菜菜品
					totalQty += item.leftQty() * pkgDish.qty;
				}
			}
		}
		return totalQty;
	}
}
