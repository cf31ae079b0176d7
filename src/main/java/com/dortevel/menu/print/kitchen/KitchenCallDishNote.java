/*
 * Kitchen note that calls dishes to be served. When the serve-print setting equals the PRINT_HEAD
 * ordinal, the body holds only the title and the formatItems output. Otherwise KitchenNote's full
 * body is used.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 起菜明细小票
 */
public class KitchenCallDishNote extends KitchenNote {

    public KitchenCallDishNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean order,
                               List<OrderItemBean> items) {
        super(noteType, format, table, order, items);
    }

    @Override
    protected String formatBody(PrintSchemeBean printBean) {
        // The setting is stored as an int and compared with an ordinal, so the order of the
        // PrintNoteType constants matters.
        if (PrintSetting.getServePrintKitchen() == PrintNoteType.PRINT_HEAD.ordinal()) {
            PrinterParam printerParam = printBean.toPrinterParameter();
            StringBuilder builder = new StringBuilder();
            // No footer is added in this mode, unlike the inherited body.
            builder.append(formatTitle(printerParam)).append(formatItems(printerParam));
            return builder.toString();
        }
        return super.formatBody(printBean);
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_call_dish_note));
    }
}
