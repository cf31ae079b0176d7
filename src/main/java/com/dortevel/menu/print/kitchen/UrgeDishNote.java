/*
 * Prints the urge-dish kitchen slip. Body layout, header, dish lines and totals are inherited
 * unchanged from KitchenNote, so the scheme's kitchen type still decides the records.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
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
 * 催菜打印
 */
public class UrgeDishNote extends KitchenNote {
	
	public UrgeDishNote(NoteType noteType, KitchenFormatBean format, 
			TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items) {
		super(noteType, format, table, orderInfo, items);
	}

	/**
	 * The title is the localized urge-dish string, set out with bigCenteredLine for the paper
	 * type.
	 */
	@Override
	protected String formatTitle(PrinterParam parameter) {
		return EscPosTextBuilder.bigCenteredLine(parameter.paperType,
				ResourceUtils.getString(R.string.kitchen_urge_dish_note));
	}

}
