/*
 * Kitchen ticket for returned dishes. It reuses the ReturnedDishPrinter layout and replaces only
 * the title with the return-dish note string.
 */
package com.dortevel.menu.print.builder.snack.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

/**
 * 退菜厨打打印格式
 */
public class ReturnDishPrinter extends ReturnedDishPrinter {

	public ReturnDishPrinter(KitchenFormatBean format, SnackOrderDetailBean orderList, SnackBillDetailBean bill) {
		super(format, orderList, bill);
	}
	
	/** 打印标题 */
	@Override
	protected String formatTitle(PrinterParam param) {
		// The title is printed large and centred, sized by the paper type in the printer
		// parameters.
		return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.production_return_dish_note));
	}
}
