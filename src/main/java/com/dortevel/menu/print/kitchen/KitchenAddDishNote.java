/*
 * Kitchen note for dishes added to an order. Only the title differs: a large centred line from a
 * string resource. The body, item and footer layout all come from KitchenNote.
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
 * 加菜明细小票
 */
public class KitchenAddDishNote extends KitchenNote {

    public KitchenAddDishNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean order,
                              List<OrderItemBean> items) {
        // All arguments pass straight to KitchenNote.
        super(noteType, format, table, order, items);
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        // The title is a large, centred line whose text is the add-dish label.
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_add_dish_note));
    }

}
