/*
 * Kitchen note for calling a whole order to be served. formatBody builds the title and the
 * formatItems output first. In head mode it prints just those two. Otherwise, only when the note
 * type is a whole-order operation that needs printing for these items, it joins title, header and
 * the full item list into one record. In any other case the body is empty, but formatPages still
 * adds one "&" per page.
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
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 整单起菜小票
 */
public class KitchenCallOrderNote extends KitchenNote {

    public KitchenCallOrderNote(NoteType noteType, KitchenFormatBean format, TableBean table, OrderInfoBean order,
                                List<OrderItemBean> items) {
        super(noteType, format, table, order, items);
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_call_order_note));
    }

    @Override
    protected String formatBody(PrintSchemeBean printBean) {
        StringBuilder builder = new StringBuilder();
        PrinterParam printerParam = printBean.toPrinterParameter();
        String title = formatTitle(printerParam);
        // Here the formatItems output serves as the header.
        String header = formatItems(printerParam);
        // The setting is compared with an ordinal, as in KitchenCallDishNote.
        if (PrintSetting.getServePrintKitchen() == PrintNoteType.PRINT_HEAD.ordinal()) {
            builder.append(title).append(header);
        } else if (noteType.isTotalOrderOperation() && noteType.isNeedPrint(items)) {
            // 标题、表头与全部明细拼成一条记录
            String body = formatItemList(printerParam, items);
            // Title, header and body are joined in that order and end with "&". formatPages then
            // adds its own "&", so each page ends with two.
            builder.append(ReceiptUtil.encodeRecord(title, header, body));
        }
        // Returns an empty string when neither branch matched.
        return builder.toString();
    }
}
