/*
 * Kitchen note for dishes transferred to another order. It overrides the title and the per-item
 * lines. A set meal optionally prints its own line, then each component with a cook or do-not-cook
 * wording and, when the note type asks, its cook ways. A single dish prints one line through
 * formatItemNote, which for change notes uses leftQty and the zhuan prefix. The collected lines go
 * through styled with the format's dish text width.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 转菜明细
 */
public class KitchenChangeDishNote extends KitchenNote {

    public KitchenChangeDishNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean order,
                                 List<OrderItemBean> items) {
        super(noteType, format, table, order, items);
    }

	@Override
    protected String formatTitle(PrinterParam printerParam) {
		return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_change_dish_note));
	}

	@Override
    protected String formatItem(PrinterParam printerParam, OrderItemBean item) {
		StringBuilder stringBuilder = new StringBuilder();

		if (item.type == DishBean.DISHSET) {// 转套餐
			// The set meal's own line appears only when print_set_meal_name is set.
			if (format.print_set_meal_name) {
				stringBuilder.append(KitchenNoteFormatter.formatItemNote(printerParam.paperType, format, item, noteType));
			}
			for (OrderPkgDish pkgDish : item.selectedDishes) {
                // Component quantities come from the set's qty, not leftQty. For example, 2 sets
                // with 1 component each gives 2.
                stringBuilder.append(KitchenNoteFormatter.formatPkgDishCook(printerParam.paperType, format, pkgDish, item.qty));

				// Cook ways and remarks are added under each component only when the note type
				// asks for them.
				if (noteType.isNeedPrintCookway()) {
                    stringBuilder.append(formatCookWays(printerParam, pkgDish.selectedCookways, pkgDish.remark, false));
				}
			}
		} else { // 转单品
            stringBuilder.append(KitchenNoteFormatter.formatItemNote(printerParam.paperType, format, item, noteType));
		}

        return EscPosTextBuilder.styled(stringBuilder.toString(), format.dishTextWidth(), 2);
	}
}
