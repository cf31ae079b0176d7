/*
 * Base formatter for phone orders printed per table, built from the table and a list of
 * per-customer order details. formatBody lays out a title, a table header block, the dishes
 * grouped by the customer who ordered them, a total amount line and the cut command. dishLines
 * calls customerLines for each customer, which prints each dish row and then its cookway and
 * remark lines through cookWayLines, expanding packages into their member dishes. createTask
 * copies the order serial number and table id and name onto the task.
 */
package com.dortevel.menu.print.phoneorder;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机点餐 -- 按桌台打印的基类
 */
public abstract class TableOrderPrint extends AbstractReceiptPrinter {
    protected TableBean table;
    protected List<ClientOrderDetailItem> clientItems;

    /**
     * Stores the references as given; all formatting methods read these two fields.
     */
    public TableOrderPrint(TableBean table, List<ClientOrderDetailItem> clientItems) {
        this.table = table;
        this.clientItems = clientItems;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printSchemeBean) {
        String printText = formatPages(printSchemeBean);
        PrintTask printTask = new PrintTask(printSchemeBean, noteType, printText);
        // The bill id comes from the table's current order serial number, so the table is expected
        // to have order info.
        printTask.bill_id = table.order_info.sn;
        printTask.table_id = table.id;
        printTask.table_name = table.name;
        return printTask;
    }

    @Override
    protected String formatBody(PrintSchemeBean printScheme) {
        // Subclasses normally change only the title; the order of blocks and the final cut command
        // are fixed here.
        PrinterParam param = printScheme.toPrinterParameter();
        StringBuilder sb = new StringBuilder();
        // 总标题
        sb.append(formatTitle(param)).append("\r\n");
        // 包厢/散台、人数、订单编号、开台员工
        sb.append(formatItems(param));
        // 菜品详情
        sb.append(dishLines(param));

        // 汇总信息行
        sb.append(formatFooter(param));

        // 切纸指令
        sb.append(EscPosTextBuilder.FEED_AND_CUT);
        return sb.toString();
    }


    /**
     * 格式化包厢/散台、人数、订单编号、开台员工<br>
     * 包厢/散台，人数占一行；订单编号，开台员工共一行<br>
     * 58mm 订单编号、开台员工各占一整行。
     */
    @Override
    protected String formatItems(PrinterParam param) {
        String tableName = formatField(R.string.label_table, table.name);
        String customerCount = formatIntField(R.string.customers, table.customer_count);
        String orderSn = formatField(R.string.label_bill_sn, table.order_info.sn);
        String clerkName = formatField(R.string.open_table_staff, table.user.name);

        // Table and customer count share a line on every paper size; on 58 mm the order number and
        // opening staff each take a full line, otherwise they share a second column line.
        return param.paperType == PaperType.PAPER_58
                ? EscPosTextBuilder.columnLine(param.paperType, tableName, customerCount) + orderSn + "\r\n" + clerkName + "\r\n"
                : EscPosTextBuilder.columnLine(param.paperType, tableName, customerCount) + EscPosTextBuilder.columnLine(param.paperType, orderSn, clerkName);
    }

    /**
     * 格式化整个菜品信息
     */
    protected String dishLines(PrinterParam param) {
        StringBuilder sb = new StringBuilder();
        // One header row precedes all customers rather than each customer.
        sb.append(ReceiptItemFormatter.formatHeaderRow(param.paperType));
        for (int i = 0; i < clientItems.size(); i++) {
            ClientOrderDetailItem orderItem = clientItems.get(i);
            sb.append(customerLines(param, orderItem.customer.name, orderItem.items));
            // A blank line separates customers but none is added after the last, which is followed
            // directly by the divider.
            if (i < clientItems.size() - 1) {
                sb.append("\r\n");
            }
        }
        sb.append(EscPosTextBuilder.divider(param.paperType));
        return sb.toString();
    }

    /**
     * 格式化个人点单：点单人及其菜品、做法行。
     */
    protected String customerLines(PrinterParam param, String personName, List<OrderItemBean> items) {
        StringBuilder sb = new StringBuilder();
        // Each customer's block starts with a line naming who placed the order.
        sb.append(formatField(R.string.order_person, personName)).append("\r\n");
        for (int i = 0; i < items.size(); i++) {
            OrderItemBean orderItem = items.get(i);
            sb.append(ReceiptItemFormatter.formatItemRow(param.paperType, i + 1, orderItem, false));
            // A single dish shows its own cookways and remark; a package shows each combo dish
            // with its own cookways and remark; any other type prints only its item row.
            if (orderItem.type == DishBean.SINGLE) {
                sb.append(cookWayLines(param, orderItem.cookways, orderItem.remark, orderItem.qty, true));
            } else if (orderItem.type == DishBean.DISHSET) {
                // 套餐菜品明细
                for (OrderGroup group : orderItem.groups) {
                    for (OrderPkgDish pkgDish : group.combos) {
                        sb.append(ReceiptItemFormatter.formatPkgDishRow(param.paperType, orderItem, pkgDish, false));
                        // Package dish cookways use the member dish's own quantity, not the
                        // package quantity.
                        sb.append(cookWayLines(param, pkgDish.selectedCookways, pkgDish.remark, pkgDish.qty, false));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 格式化汇总信息（总金额）。
     */
    @Override
    protected String formatFooter(PrinterParam param) {
        // The total sums subTotal(false) of every dish from every customer, so the amount covers
        // the whole table.
        float amount = 0.0f;
        for (ClientOrderDetailItem item : clientItems) {
            for (OrderItemBean bean : item.items) {
                amount += bean.subTotal(false);
            }
        }
        return formatField(R.string.total_amount, MoneyFormatter.format(amount)) + "\r\n";
    }

    /**
     * 格式化做法及备注信息行
     */
    protected String cookWayLines(PrinterParam param, ArrayList<CookWayBean> cookways, String remark,
                                  float qty, boolean isSingle) {
        // Nothing is printed when the list is empty and there is no remark; the cookways list
        // itself is read without a null check.
        if (cookways.size() == 0 && TextUtils.isEmpty(remark))
            return "";
        StringBuilder sb = new StringBuilder();
        // Single dishes are indented two spaces and package member dishes four, so members sit
        // under their package row.
        sb.append("  ");
        if(!isSingle){
            sb.append("  ");
        }
        sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
        for (CookWayBean way : cookways) {
            // Each cookway row is formatted with the dish quantity passed in by the caller.
            sb.append(ReceiptItemFormatter.formatCookWayRow(param.paperType, way, qty, false));
        }
        // The remark, when present, ends with its own line break after the cookway rows.
        if (!TextUtils.isEmpty(remark))
            sb.append(remark).append("\r\n");
        // The builder is handed over before conversion so the wrapped cookway lines are aligned in
        // place.
        ReceiptItemFormatter.alignWrappedLines(sb);
        return sb.toString();
    }

}
