/*
 * Turns one table's order into the text of a printed bill and wraps it in a print task. createTask
 * first picks the bill format for the printer's paper type, then formatPages produces the content.
 * formatBody assembles that content top to bottom: title, header fields, column header row, dish
 * rows, divider, price footer, subclass footer and a feed-and-cut command. buildItems writes the
 * dish rows, handing single dishes to buildCookways and package dishes to buildPkgCookways. When
 * the return-dish setting is on, buildItems also appends a second section of the returned items
 * that filterReturned selects.
 */
package com.dortevel.menu.print.bill.note;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：账单打印内容
 * 
 */
public abstract class OrderBill extends AbstractReceiptPrinter {

    /**
     * 桌位
     */
    protected final TableBean table;
    /**
     * 订单
     */
    protected final OrderInfoBean orderInfo;
    /**
     * 订单-菜品列表
     */
    protected final List<OrderItemBean> orderItems;
    /**
     * 账单格式
     */
    protected BillFormatBean billFormat;

    /**
     * Keeps the given table, order and item list by reference; buildItems and the subclasses read
     * them each time content is formatted.
     */
    public OrderBill(TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems) {
        this.table = table;
        this.orderInfo = orderInfo;
        this.orderItems = orderItems;
    }

    /**
     * billFormat is assigned before formatPages runs, so the field already holds the format for
     * this printer's paper type while content is built; the task is then tagged with the order
     * number, table and the base class's printTime.
     */
    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printSchemeBean) {
        billFormat = PrintFormatSetting.getBillFormat(printSchemeBean.printer.paperType);
        String content = formatPages(printSchemeBean);
        PrintTask printTask = new PrintTask(printSchemeBean, noteType, content);
        // 补全属性
        printTask.bill_id = orderInfo.sn;
        printTask.table_id = table.id;
        printTask.table_name = table.name; // 桌名
        printTask.action_time = printTime;
        return printTask;
    }

    /**
     * Parts are appended in print order, so moving a call moves that block on paper; the
     * feed-and-cut command comes last so the cut falls after the footer.
     */
    @Override
    protected String formatBody(PrintSchemeBean printSchemeBean) {
        StringBuilder result = new StringBuilder();
        PrinterParam printerParam = printSchemeBean.toPrinterParameter();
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
        // 进纸并且切纸
        result.append(EscPosTextBuilder.FEED_AND_CUT);
        return result.toString();
    }

    /**
     * 构造菜品打印信息。
     * 
     * @param pager 打印参数
     * @param orderItems 订单-菜品列表
     * @return 打印内容
     */
    protected String buildItems(PrinterParam pager, List<OrderItemBean> orderItems) {
        // Makes two passes over the same list: the first prints the main section, and the second,
        // only when return printing is enabled, prints returned quantities under their own
        // heading.
        StringBuilder result = new StringBuilder();
        // Row numbers come from the list position, not a running count, so if item 2 of 3 is
        // skipped the rows read 1 and 3.
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItemBean orderItem = orderItems.get(i);
            // With return printing off, an item with nothing left is dropped entirely; with it on,
            // every item stays here and its returned part is shown again below.
            if (orderItem.leftQty() == 0 && !PrintSetting.isCheckoutPrintReturnDish()) {
                continue; // 过滤【好数量=0】时
            }
            // 菜品
            result.append(ReceiptItemFormatter.formatItemRow(pager.paperType, i + 1, orderItem, false));
            // 做法
            if (orderItem.type == DishBean.SINGLE) {
                // Single dishes carry their cookways directly; a package dish prints a row plus
                // cookways for each chosen dish in every group, and any other type prints only its
                // item row.
                result.append(buildCookways(pager, orderItem, false));
            } else if (orderItem.type == DishBean.DISHSET) {
                for (OrderGroup group : orderItem.groups) {
                    for (OrderPkgDish pkg : group.combos) {
                        // 套餐菜品
                        result.append(ReceiptItemFormatter.formatPkgDishRow(pager.paperType, orderItem, pkg, false));
                        // 套餐菜品做法
                        result.append(buildPkgCookways(pager, orderItem, pkg, false));
                    }
                }
            }
        }
        if (PrintSetting.isCheckoutPrintReturnDish()) {
            // filterReturned keeps list order, so returned rows follow the main section's order
            // but are numbered again from 1.
            List<OrderItemBean> returnOrderItems = filterReturned(orderItems); // 获取退菜
            if (returnOrderItems.size() > 0) {
                result.append(ResourceUtils.getString(R.string.return_dish)).append(":").append("\r\n");
                for (int i = 0; i < returnOrderItems.size(); i++) {
                    OrderItemBean orderItem = returnOrderItems.get(i);
                    // 菜品
                    result.append(ReceiptItemFormatter.formatItemRow(pager.paperType, i + 1, orderItem, true));
                    // 做法
                    if (orderItem.type == DishBean.SINGLE) {
                        result.append(buildCookways(pager, orderItem, true));
                    } else if (orderItem.type == DishBean.DISHSET) {
                        for (OrderGroup group : orderItem.groups) {
                            for (OrderPkgDish pkg : group.combos) {
                                // 套餐菜品
                                result.append(ReceiptItemFormatter.formatPkgDishRow(pager.paperType, orderItem, pkg, true));
                                // 套餐菜品做法
                                result.append(buildPkgCookways(pager, orderItem, pkg, true));
                            }
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * 构造菜品做法行。
     */
    protected String buildCookways(PrinterParam pager, OrderItemBean orderItem, boolean isReturnDish) {
        String strContent = "";
        // With neither cookways nor a remark the dish gets no cookway line at all, not even the
        // label.
        if (orderItem.cookways.size() == 0 && TextUtils.isEmpty(orderItem.remark)) {
            return strContent;
        }
        StringBuilder cookways = new StringBuilder();
        // Two spaces indent the line under its dish row; the package version uses four to sit one
        // level deeper.
        cookways.append("  ").append(ResourceUtils.getString(R.string.cookway)).append(":");
        for (CookWayBean cookway : orderItem.cookways) {
            if (!isReturnDish) { // 构造正常菜品的做法
                // When returns print in their own section the main row covers the full qty,
                // otherwise only leftQty(); for qty 3 with 1 returned and return printing on, each
                // cookway is shown for 3.
                float memoQty = PrintSetting.isCheckoutPrintReturnDish() ? orderItem.qty : orderItem.leftQty();
                String memo = ReceiptItemFormatter.formatCookWayRow(pager.paperType, cookway, memoQty, false);
                cookways.append(memo);
            } else {
                // 退菜按数加做法，或未有选择剩菜情况下
                if (cookway.isAddForNum == 1 || orderItem.qty == orderItem.returned_qty) {
                    cookways.append(ReceiptItemFormatter.formatCookWayRow(pager.paperType, cookway, orderItem.returned_qty, true));
                }
            }
        }
        // The remark follows the cookway text on the same line and ends it with a line break.
        if (!TextUtils.isEmpty(orderItem.remark)) {
            cookways.append(orderItem.remark).append("\r\n");
        }
        // alignWrappedLines works on the builder itself, since the text is read from the same
        // builder right after.
        ReceiptItemFormatter.alignWrappedLines(cookways);
        strContent = cookways.toString();
        return strContent;
    }

    /**
     * 构造套餐菜品做法行。
     */
    protected String buildPkgCookways(PrinterParam pager, OrderItemBean orderItem, OrderPkgDish orderPkgDish, boolean isReturnDish) {
        String strContent = "";
        if (orderPkgDish.selectedCookways.size() == 0 && TextUtils.isEmpty(orderPkgDish.remark)) {
            return strContent;
        }
        StringBuilder cookways = new StringBuilder();
        cookways.append("    ").append(ResourceUtils.getString(R.string.cookway)).append(":");
        for (CookWayBean cookway : orderPkgDish.selectedCookways) {
            if (!isReturnDish) { // 构造正常菜品的做法
                // The quantity scales by the package dish's own qty: a memo quantity of 2 with a
                // package qty of 3 prints 6.
                float memoQty = PrintSetting.isCheckoutPrintReturnDish() ? orderItem.qty : orderItem.leftQty();
                String memo = ReceiptItemFormatter.formatCookWayRow(pager.paperType, cookway, memoQty * orderPkgDish.qty, false);
                cookways.append(memo);
            } else {
                // 退菜按数加做法，或未有选择剩菜情况下
                if (cookway.isAddForNum == 1 || orderItem.qty == orderItem.returned_qty) {
                    cookways.append(ReceiptItemFormatter.formatCookWayRow(pager.paperType, cookway, orderItem.returned_qty * orderPkgDish.qty,
                            true));
                }
            }
        }
        if (!TextUtils.isEmpty(orderPkgDish.remark)) {
            cookways.append(orderPkgDish.remark).append("\r\n");
        }
        ReceiptItemFormatter.alignWrappedLines(cookways);
        strContent = cookways.toString();
        return strContent;
    }

    /**
     * 获取具有退菜数量的订单菜品列表。
     * 
     * @param items 订单-菜品列表
     * @return 订单-菜品列表
     */
    private List<OrderItemBean> filterReturned(List<OrderItemBean> items) {
        // Builds a new list and leaves the input as it is; items with any non-zero returned_qty
        // are kept, in their original order.
        List<OrderItemBean> result = new ArrayList<OrderItemBean>();
        for (OrderItemBean orderItemBean : items) {
            if (orderItemBean.returned_qty != 0) {
                result.add(orderItemBean);
            }
        }
        return result;
    }

    /**
     * 构造账单结尾内容。
     */
    protected abstract String buildFooter(PrinterParam printerParam);
}
