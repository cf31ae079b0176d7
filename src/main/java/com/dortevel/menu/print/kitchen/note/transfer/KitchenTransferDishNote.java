/*
 * Builds the kitchen note for moving dishes to another table. It does not override formatBody, so
 * the full KitchenNote body always prints; only the title and header fields are its own. The
 * header shows the "old -> new" table names, the order number, the original table's diner count,
 * the time, the current operator, and table and order remarks when they are non-empty.
 */
package com.dortevel.menu.print.kitchen.note.transfer;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.kitchen.KitchenNote;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 内容：转菜打印
 * 
 */
public class KitchenTransferDishNote extends KitchenNote {

    /**
     * 新桌
     */
    protected TableBean newTable;

    /**
     * tableBean is the destination table, shown after the arrow in the header.
     */
    public KitchenTransferDishNote(NoteType noteType, KitchenFormatBean kitchenFormat, TableBean table, OrderInfoBean orderInfo,
            List<OrderItemBean> orderItems, TableBean tableBean) {
        super(noteType, kitchenFormat, table, orderInfo, orderItems);
        newTable = tableBean;
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.kitchen_transfer_dish_note));
    }

    @Override
    protected String formatItems(PrinterParam printerParam) {
        StringBuilder result = new StringBuilder();
        TableBean newTable = this.newTable;
        final TableBean table = this.table;
        // newTable is read here, so it must be set for the header to build.
        final String tableName = formatTable(table.name + " -> " + newTable.name);
        String orderNO = formatField(R.string.label_bill_sn, orderInfo.sn);
        String customers = formatIntField(R.string.customers, table.customer_count);
        final String operator = formatField(R.string.operator, UserInfo.getUserName());
        final String tableRemark = formatField(R.string.table_remark, table.remark);
        final String orderRemark = formatField(R.string.order_remark, orderInfo.remark);
        final String time = formatField(R.string.operate_time, printTime);
        result.append(tableName);
        result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, format.dishTextWidth(), orderNO, customers));
        result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, format.dishTextWidth(), time, operator));
        // Remark lines print only for non-empty remarks; otherwise the formatted strings above go
        // unused.
        if (!TextUtils.isEmpty(table.remark)) {
            result.append(tableRemark).append("\r\n");
        }
        if (!TextUtils.isEmpty(orderInfo.remark)) {
            result.append(orderRemark).append("\r\n");
        }
        return result.toString();
    }
}
