/*
 * Base formatter for kitchen notes of self-service orders, holding the format settings, the order
 * and its items. formatBody builds a title and header once, then, depending on the scheme's
 * kitchen type, encodes one record per dish (package dishes split into parts), one record for the
 * whole order, or one record per category; each record pairs the title and header with item text
 * from itemBlock or itemLines. Both of those draw each item through dishBlock, which uses dishLine
 * and cookwayLines, and subclasses override these steps for return notes. createTask attaches
 * order, bill, table and time data to the resulting task.
 */
package com.dortevel.menu.print.kitchen2;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打印自助点菜的加菜或退菜。
 */
public abstract class KitchenSelfOrderPrint extends AbstractReceiptPrinter {

    protected KitchenFormatBean format;
    protected MpSelfOrderBean order;
    protected List<MpSelfOrderItemBean> items;

    /**
     * Stores the references as given; subclasses and all formatting methods read these three
     * fields.
     */
    public KitchenSelfOrderPrint(KitchenFormatBean format, MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
        this.format = format;
        this.order = order;
        this.items = items;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
        String printText = formatPages(printScheme);
        PrintTask printTask = new PrintTask(printScheme, noteType, printText);
        // The bill id is set to the order's serial number, not to a separate bill key.
        printTask.order_id = order.id;
        printTask.bill_id = order.sn;
        // Table-mode orders carry their table id and name; other orders put the card number in the
        // table name field and leave the table id unset.
        if (order.isTableMode()) {
            printTask.table_id = order.table.id;
            printTask.table_name = order.table.name;
        } else {
            printTask.table_name = order.card_no;
        }
        printTask.action_time = printTime;
        return printTask;
    }

    /**
     * 格式化打印的主体。<br>
     * 按厨打类型分单，每一单包括标题、基本信息和菜品信息。
     */
    @Override
    protected String formatBody(PrintSchemeBean printScheme) {
        StringBuilder sb = new StringBuilder();
        PrinterParam param = printScheme.toPrinterParameter();

        // Title and header are built once and repeated in every record, so each split note carries
        // the same heading.
        String preamble = formatTitle(param);// 标题
        String middleHeader = formatItems(param);//基本信息

        switch (printScheme.kitchenType) {
            case PrintSchemeBean.KitchenType_DISH:// 逐个菜品分单
                for (MpSelfOrderItemBean item : items) {
                    if (item.dish.isSingle()) {
                        sb.append(ReceiptUtil.encodeRecord(preamble, middleHeader, itemBlock(param, item)));
                    } else {
                        // A package is split into several items so each part gets its own note,
                        // each formatted by itemBlock.
                        List<MpSelfOrderItemBean> splitItems = OrderItemSplitter.splitPkgDishes(item);
                        for (MpSelfOrderItemBean splitItem : splitItems) {
                            sb.append(ReceiptUtil.encodeRecord(preamble, middleHeader, itemBlock(param, splitItem)));
                        }
                    }
                }
                break;
            case PrintSchemeBean.KitchenType_TABLE:// 不分单
                sb.append(ReceiptUtil.encodeRecord(preamble, middleHeader, itemLines(param, items)));
                break;
            case PrintSchemeBean.KitchenType_TYPE:// 按分类分单
                // The records follow the map's key order, and a HashMap gives no fixed order, so
                // category notes may print in any order.
                HashMap<String, ArrayList<MpSelfOrderItemBean>> printCatItems = OrderItemSplitter.splitByCategory(items);
                for (String key : printCatItems.keySet()) {
                    sb.append(ReceiptUtil.encodeRecord(preamble, middleHeader, itemLines(param, printCatItems.get(key))));
                }

                break;
            default:
                break;
        }

        String printText = sb.toString();
        // If the joined text ends with an ampersand, that last character is removed; an empty
        // result is returned unchanged.
        if (printText.endsWith("&")) {
            printText = printText.substring(0, printText.length()-1);
        }

        return printText;
    }

    /**
     * 格式化打印的基本信息。
     * 包括单号、人数、时间、下单人及整单备注。
     */
    @Override
    protected String formatItems(PrinterParam param) {
        String billSn = formatField(R.string.label_bill_sn, order.sn);
        // A missing customer count becomes an empty string so the pair line still prints.
        String customers = order.customer_count == null ? "" : formatIntField(R.string.customers, order.customer_count);
        String clerk = formatField(R.string.order_person, order.mp_member.name);
        String time = formatField(R.string.operate_time, printTime);
        // The remark is wrapped for double height before being labelled, and the line is only
        // added below when the remark is not empty.
        String remark = formatField(R.string.order_remark, EscPosTextBuilder.doubleHeight(order.remark));

        StringBuilder sb = new StringBuilder();

        // Self-order details come first, ahead of the bill number and time lines.
        sb.append(formatSelfOrder(order));

        // 单号-----------人数
        sb.append(EscPosTextBuilder.alignedPair(param.paperType, 1, billSn, customers));
        // 时间-----------下单人
        sb.append(EscPosTextBuilder.alignedPair(param.paperType, 1, time, clerk));
        // 备注
        if (!TextUtils.isEmpty(order.remark)) {
            sb.append(remark).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * 格式化多个菜品信息及汇总行
     */
    protected String itemLines(PrinterParam param, List<MpSelfOrderItemBean> items) {
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.divider(param.paperType));

        // Quantity adds each item's qty and the money total adds each item's price field as it
        // stands.
        float qtyTotal = 0.0f, priceTotal = 0.0f;
        for (MpSelfOrderItemBean item : items) {
            sb.append(dishBlock(param, item));
            qtyTotal += item.qty;
            priceTotal += item.price;
        }

        // 尾部汇总信息（点菜份数，点菜总金额）
        if (format.tail_total_line) {
            sb.append(EscPosTextBuilder.divider(param.paperType));
            sb.append(ReceiptUtil.formatTotalLine(param.paperType, qtyTotal, priceTotal));
        }
        return sb.toString();
    }

    /**
     * 格式化单个菜品信息及汇总行。
     */
    protected String itemBlock(PrinterParam param, MpSelfOrderItemBean item) {
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.divider(param.paperType));
        sb.append(dishBlock(param, item));
        if (format.tail_total_line) {
            sb.append(EscPosTextBuilder.divider(param.paperType));
            sb.append(ReceiptUtil.formatTotalLine(param.paperType, item.qty, item.price));
        }
        return sb.toString();
    }

    protected String dishBlock(PrinterParam param, MpSelfOrderItemBean item) {
        StringBuilder sb = new StringBuilder();
        // A single dish prints its own line and cookways; a package prints its name line only if
        // print_set_meal_name is set, then each printable member dish with its cookways and
        // remark.
        if (item.dish.isSingle()) {
            sb.append(dishLine(param.paperType, item));
            sb.append(cookwayLines(param, item.cookways, "", true));
        } else {
            if (format.print_set_meal_name) {
                sb.append(dishLine(param.paperType, item));
            }

            assert item.groups != null;
            for (ComOrderPkgDish pkgDish : item.printable_pkg_dishes) {
                boolean isOptional = false;
                // The break ends only the inner loop, so if a package dish id appears in several
                // groups the last match decides whether it is marked optional.
                for (ComOrderGroup group : item.groups) {
                    for (ComOrderPkgDish dish : group.combos) {
                        if (dish.id == pkgDish.id) {
                            isOptional = group.base_info.optional == 1;
                            break;
                        }
                    }
                }
                sb.append(DishLineFormatter.formatDishLine(param.paperType, format, pkgDish, item.qty, isOptional));
                sb.append(cookwayLines(param, pkgDish.cookways, pkgDish.remark, false));
            }
        }
        // 最后统一格式化宽高。
        return EscPosTextBuilder.styled(sb.toString(), format.dishTextWidth(), 2);
    }

    /**
     * 处理做法行数据
     */
    protected String cookwayLines(PrinterParam param, List<ComOrderCookwayBean> cookways, String remark, boolean isSingle) {
        // Nothing is printed when there are no cookways and no remark; a null list with a remark
        // still prints the label and remark.
        if ((cookways == null || cookways.size() == 0) && TextUtils.isEmpty(remark)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Single dishes are indented two spaces and package member dishes four, so members sit
        // under their package name.
        sb.append("  ");
        if (!isSingle) {
            sb.append("  ");
        }
        sb.append(ResourceUtils.getString(R.string.cookway)).append(":");
        if (cookways != null) {
            for (ComOrderCookwayBean cookway : cookways) {
                // Each cookway name is followed by a semicolon, and the remark follows directly
                // after the last one.
                sb.append(cookway.base_info.name).append(";");
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            sb.append(remark);
        }
        sb.append("\r\n");

        String printText;
        // For stylus printers the line is passed through EscPosTextBuilder.logo before being
        // returned.
        if (param.printerType == PrinterType.STYLUS) { // 针式打印
            printText = EscPosTextBuilder.logo(sb.toString());
        } else {
            printText = sb.toString();
        }
        return printText;
    }

    /**
     * 格式化打印时间行。
     */
    @Override
    protected String formatFooter(PrinterParam param) {
        // The footer time is read from the clock when formatting, which can differ from printTime
        // used in the header.
        String time = formatField(R.string.time, DateUtils.formatDateTime(System.currentTimeMillis()));
        return time + "\r\n";
    }

    /**
     * 【厨房】菜名    数量
     */
    protected String dishLine(PaperType pt, MpSelfOrderItemBean orderItem) {
        float qty;
        // Return notes print a negative quantity, so the fee is negative too: returned_qty 2 at a
        // unit price of 15 gives quantity -2 and fee -30.
        if (isReturn()) {
            qty = -1 * orderItem.returned_qty;
        } else {
            qty = orderItem.qty;
        }
        float fee = orderItem.unit.price * qty;
        String text = MoneyFormatter.formatDecimal(qty, format.dish_count_decimal_places)
                + orderItem.unit.name;
        // The fee is added in an 8-character right-aligned cell only when the format is not double
        // width.
        if (!format.isDoubleWidth()) { // 标准打印类型打印单品金额
            text += EscPosTextBuilder.formatCell(pt, MoneyFormatter.format(fee), 8,
                    Align.RIGHT);
        }
        return EscPosTextBuilder.alignedPair(pt, format.dishTextWidth(), orderItem.name,
                text);
    }

    /**
     * True only for instances of these two classes; dishLine uses it to choose returned and
     * negated quantities.
     */
    protected boolean isReturn(){
        return (this instanceof KitchenReturnOrderPrint || this instanceof PhoneOrderReturnPrinter);
    }
}
