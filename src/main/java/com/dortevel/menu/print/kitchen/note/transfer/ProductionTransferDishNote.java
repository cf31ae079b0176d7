/*
 * Production-side transfer-dish note: it inherits everything from KitchenTransferDishNote,
 * including the "old -> new" header and the full dish body, and replaces only the title.
 */
package com.dortevel.menu.print.kitchen.note.transfer;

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
 * 内容：转菜打印（出品）
 * 
 */
public class ProductionTransferDishNote extends KitchenTransferDishNote {

    public ProductionTransferDishNote(NoteType noteType, KitchenFormatBean kitchenFormat, TableBean table, OrderInfoBean orderInfo,
            List<OrderItemBean> orderItems, TableBean tableBean) {
        super(noteType, kitchenFormat, table, orderInfo, orderItems, tableBean);
    }

    /**
     * Uses the production_transfer_dish_note string as the big centered title.
     */
    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.production_transfer_dish_note));
    }
}
