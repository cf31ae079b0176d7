/*
 * Formats a whole-table summary note on top of OrderBill's dish listing. formatBody follows the
 * same sequence as OrderBill.formatBody but appends no feed-and-cut command after the footer. The
 * header shows the table name, order number, diner count, operation time and opening staff. Dish
 * rows are wrapped in double-height text, and the note ends with the order's note total and an
 * empty custom footer.
 */
package com.dortevel.menu.print.bill.note;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 内容：整桌总单打印
 * 
 */
public class TotalBill extends OrderBill {

    public TotalBill(TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems) {
        super(table, orderInfo, orderItems);
    }

    /**
     * Same order of parts as the parent's formatBody, except that nothing follows buildFooter, so
     * no feed-and-cut command is added here.
     */
    @Override
    protected String formatBody(PrintSchemeBean printSchemeBean) {
        StringBuilder result = new StringBuilder();
        PrinterParam printerParam = printSchemeBean.toPrinterParameter();
        // Title
        result.append(formatTitle(printerParam)).append("\r\n");
        result.append(formatItems(printerParam));
        // 表头
        result.append(ReceiptItemFormatter.formatHeaderRow(printerParam.paperType));
        // 菜品列表
        result.append(buildItems(printerParam, orderItems));
        // 分割线
        result.append(EscPosTextBuilder.divider(printerParam.paperType));
        // 结尾价目列表
        result.append(formatFooter(printerParam));
        // footer
        result.append(buildFooter(printerParam));
        return result.toString();
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder
                .bigCenteredLine(printerParam.paperType, ZimeApp.getInstance().getString(R.string.table_total_note));
    }

    @Override
    protected String formatItems(PrinterParam printerParam) {
        final TableBean tableOrder = this.table;
        // 用餐人数
        String customers = formatIntField(R.string.customers, tableOrder.customer_count);
        String orderNO = formatField(R.string.label_bill_sn, orderInfo.sn);
        final String time = formatField(R.string.operate_time, printTime);
        // The opening staff name is read through table.user, so the table needs a user set.
        final String staffOrder = formatField(R.string.open_table_staff, tableOrder.user.name);

        StringBuilder result = new StringBuilder();
        result.append(formatTable(tableOrder.name));
        // 订单号，用餐人数
        result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, orderNO, customers));
        // 操作时间，开台员工
        if (printerParam.paperType == PaperType.PAPER_58) {
            result.append(time).append("\r\n");
            result.append(staffOrder).append("\r\n");
        } else {
            result.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, time, staffOrder));
        }
        return result.toString();
    }

    @Override
    protected String buildItems(PrinterParam pager, List<OrderItemBean> orderItems) {
        // Wraps the parent's entire dish listing, including the returned section, in double-height
        // formatting.
        return EscPosTextBuilder.doubleHeight(super.buildItems(pager, orderItems));
    }

    @Override
    protected String formatFooter(PrinterParam pager) {
        StringBuilder result = new StringBuilder();
        // The total is taken from the order's getTotalNoteAmount, not summed from the printed
        // rows.
        result.append(formatField(R.string.total_amount, MoneyFormatter.formatMoney(orderInfo.getTotalNoteAmount()))).append("\r\n");
        return result.toString();
    }

    /**
     * Nothing is printed after the total on this note.
     */
    @Override
    protected String buildFooter(PrinterParam printerParam) {
        return "";
    }

}
