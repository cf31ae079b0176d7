/*
 * Prints the return-dish kitchen slip. It reuses KitchenNote's body and header, but counts
 * returned_qty and returnSubTotal instead of the remaining quantity and subtotal. Totals are
 * printed negated, and the return reason is added under the dishes.
 */
package com.dortevel.menu.print.kitchen;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 退菜流水打印
 */
public class ReturnDishNote extends KitchenNote {

	public ReturnDishNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items) {
		super(noteType, format, table, orderInfo, items);
	}

	@Override
	protected String formatTitle(PrinterParam parameter) {
		return EscPosTextBuilder.bigCenteredLine(parameter.paperType, ResourceUtils.getString(R.string.kitchen_return_dish_note));
	}

	/**
	 * Every item is printed and summed, with no isNeedPrint check and regardless of
	 * tail_total_line. The sums reach the slip only when the totals line is enabled.
	 */
	@Override
	protected String formatItemList(PrinterParam parameter, List<OrderItemBean> items) {
		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(parameter.paperType));
		float totalQty = 0;
		float totalAmount = 0f;
		for (OrderItemBean item : items) {
			sb.append(formatItem(parameter, item));
			totalQty += totalQty(item);
			totalAmount += item.returnSubTotal();
		}
		// The reason shown for the whole list comes from the first item only, so the list must not
		// be empty or get(0) throws.
		String returnReason = items.get(0).reason_of_return;
		if (!TextUtils.isEmpty(returnReason)) { // 退菜,打印退菜原因
			String returnReasonText = formatField(R.string.return_dish_reason, returnReason);
			returnReasonText = EscPosTextBuilder.styled(returnReasonText, format.dishTextWidth(), 2);
			sb.append("  ").append(returnReasonText).append("\r\n");
		}
		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(parameter.paperType));
			// Totals are negated so returns show as minus values: 2 portions returned worth 30
			// print as -2 and -30.
			sb.append(ReceiptUtil.formatTotalLine(parameter.paperType, totalQty * -1, totalAmount * -1));
		}
		return sb.toString();
	}

	@Override
	protected String formatItemWithTotal(PrinterParam parameter, OrderItemBean item) {
		StringBuilder sb = new StringBuilder();
		sb.append(EscPosTextBuilder.divider(parameter.paperType));
		sb.append(formatItem(parameter, item));
		// 退菜打印各菜品退菜原因
		if (!TextUtils.isEmpty(item.reason_of_return)) { // 各菜品退菜原因
			String returnReasonText = formatField(R.string.return_dish_reason, item.reason_of_return);
			returnReasonText = EscPosTextBuilder.styled(returnReasonText, format.dishTextWidth(), 2);
			sb.append("  ").append(returnReasonText).append("\r\n");
		}
		if (format.tail_total_line) {
			sb.append(EscPosTextBuilder.divider(parameter.paperType));
			sb.append(ReceiptUtil.formatTotalLine(parameter.paperType, totalQty(item) * -1, item.returnSubTotal() * -1));
		}
		return sb.toString();
	}

	/**
	 * Prints every item, with no note-type filter and no cook ways. Set dishes are scaled by the
	 * negated returned quantity, and set names follow print_set_meal_name.
	 */
	@Override
	protected String formatItem(PrinterParam parameter, OrderItemBean item) {
		StringBuilder sb = new StringBuilder();
		if (item.type == DishBean.DISHSET) { // 套菜
			if (format.print_set_meal_name) { // 打印套菜主题
				sb.append(KitchenNoteFormatter.formatItemNote(parameter.paperType, format, item, noteType));
			}
			for (OrderPkgDish pkgDish : item.selectedDishes) {
				sb.append(KitchenNoteFormatter.formatPkgDishNote(parameter.paperType, format, pkgDish, -item.returned_qty));
			}
		} else {
			sb.append(KitchenNoteFormatter.formatItemNote(parameter.paperType, format, item, noteType));
		}
		return EscPosTextBuilder.styled(sb.toString(), format.dishTextWidth(), 2);
	}

	/**
	 * Works like the base version but counts from returned_qty. A returned set of 2 with one
	 * printable dish of qty 3 counts 2*3 = 6.
	 */
	@Override
	protected float totalQty(OrderItemBean item) {
		float totalQty = 0f;
		if (item.type == DishBean.SINGLE) {
			totalQty += item.returned_qty;
		} else if (DishBean.DISHSET == item.type) { // 套菜
			for (OrderPkgDish pkgDish : item.selectedDishes) {
				if (noteType.isNeedPrint(pkgDish)) { // 需要打印的套菜菜品
					totalQty += item.returned_qty * pkgDish.qty;
				}
			}
		}
		return totalQty;
	}
}
