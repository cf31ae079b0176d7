/*
 * Builds the production-side note for moving an order to another table, with the same structure as
 * the kitchen change-table note but its own setting and title. formatBody checks the
 * transfer-to-production print setting: at PRINT_HEAD only the title and header fields print, and
 * otherwise the full KitchenNote body prints. The header names both tables as "old -> new", plus
 * the order number, the original table's diner count, the time, the current operator and any
 * non-empty remarks.
 */
package com.dortevel.menu.print.kitchen.note.transfer;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.kitchen.KitchenNote;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 内容：换台打印内容（出品）
 * 
 */
public class ProductionChangeTableNote extends KitchenNote {
    
    /**
     * 新桌
     */
    protected TableBean newTable;

    public ProductionChangeTableNote(NoteType noteType, KitchenFormatBean kitchenFormat, TableBean table, OrderInfoBean orderInfo,
            List<OrderItemBean> orderItems, TableBean targetTable) {
        super(noteType, kitchenFormat, table, orderInfo, orderItems);
        newTable = targetTable;
    }

    /**
     * Reads getTransferPrintProduction, so this note's header-only mode is set apart from the
     * kitchen version's.
     */
    @Override
    protected String formatBody(PrintSchemeBean printSchemeBean) {
        String strContent = "";
        if (PrintSetting.getTransferPrintProduction() == PrintNoteType.PRINT_HEAD.ordinal()) {
            PrinterParam printerParam = printSchemeBean.toPrinterParameter();
            strContent += formatTitle(printerParam);
            strContent += formatItems(printerParam);
        } else {
            strContent = super.formatBody(printSchemeBean);
        }
        return strContent;
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.production_change_table_note));
    }

    @Override
    protected String formatItems(PrinterParam printerParam) {
        StringBuilder result = new StringBuilder();
        TableBean newTable = this.newTable;
        final TableBean table = this.table;
        // targetTable from the constructor appears after the arrow and must be set.
        final String tableName = formatTable(table.name + " -> " + newTable.name);
        String orderNO = formatField(R.string.label_bill_sn, orderInfo.sn);
        // The diner count comes from the original table.
        String customers = formatIntField(R.string.customers, table.customer_count);
        final String operator = formatField(R.string.operator, UserInfo.getUserName());
        final String tableRemark = formatField(R.string.table_remark, table.remark);
        final String orderRemark = formatField(R.string.order_remark, orderInfo.remark);
        final String time = formatField(R.string.operate_time, printTime);
        result.append(tableName);
        // Both header pairs are spaced using format.dishTextWidth().
        result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, format.dishTextWidth(), orderNO, customers));
        result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, format.dishTextWidth(), time, operator));
        // Remarks print only when the raw text is non-empty.
        if (!TextUtils.isEmpty(table.remark)) {
            result.append(tableRemark).append("\r\n");
        }
        if (!TextUtils.isEmpty(orderInfo.remark)) {
            result.append(orderRemark).append("\r\n");
        }
        return result.toString();
    }
}
