/*
 * Builds the printed line for one sub-dish of a package on a kitchen note. The left side is a
 * prefix string chosen by whether the sub-dish is optional, followed by its name. The right side
 * is its scaled quantity with unit, plus an amount cell unless the format is double width.
 */
package com.dortevel.menu.print.takeout.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 该类主要用来构造打印套餐子菜的item
 */
public class PkgDishFormatter {

	/**
	 * TakeoutKitchenNote passes the item's printed quantity as qtyMultiplier, so on return notes
	 * the sub-dish quantity and amount come out negated.
	 */
	public static String formatDishLine(PaperType paperType, KitchenFormatBean format, ComOrderPkgDish dish, float qtyMultiplier, boolean isOption) {
		String nameText = buildNameText(dish, isOption);
		String qtyAmount = buildQtyAmount(paperType, format, dish, qtyMultiplier);
		return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), nameText, qtyAmount);
	}

	/**
	 * 子菜名称，前缀区分可选与必选
	 */
	private static String buildNameText(ComOrderPkgDish dish, boolean isOption) {
		String str = ResourceUtils.getString(isOption ? R.string.xuan : R.string.tao);
		return str + dish.name;
	}

	/**
	 * 数量加单位，非倍宽打印时后面再跟金额
	 */
	private static String buildQtyAmount(PaperType paperType, KitchenFormatBean format, ComOrderPkgDish dish, float printPlan) {

		// Example: dish.qty 2, multiplier 3 and unit price 1.5 give cutCount 6 and amount 9; a
		// null unit price makes the amount 0.
		float cutCount = dish.qty * printPlan;
		float unitPrice = dish.unit.price == null ? 0f : dish.unit.price.floatValue();
		float amount = cutCount * unitPrice;

		String qty = MoneyFormatter.formatNumber(cutCount, format.dish_count_decimal_places) + dish.unit.name;
		if (!format.isDoubleWidth()) {
			qty += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.formatAmount(amount), 8, Align.RIGHT);
		}
		return qty;

	}
}
