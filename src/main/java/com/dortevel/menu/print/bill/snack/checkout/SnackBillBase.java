/*
 * Turns a fast-food order and its bill into printer-ready receipt text. createTask loads the bill
 * layout for the scheme's paper type into billFormat, builds the content through the inherited
 * formatPages and wraps it in a PrintTask tagged with bill and brand numbers. formatBody lays out
 * the body in a fixed order: title, info lines, column header, item rows, divider, footer, custom
 * tail text, then feed-and-cut. Subclasses supply formatTitle, formatItems and formatFooter. Items
 * print active first, then returned, and each item is followed by either combo-dish rows or its
 * own cookway lines.
 */
package com.dortevel.menu.print.bill.snack.checkout;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.builder.snack.SnackItemFormatter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐结账小票基类
 * 
 */
public abstract class SnackBillBase extends AbstractReceiptPrinter {

    /** 需要生成水单的订单详情 */
    protected SnackOrderDetailBean orderDetail;

    /** 结账小票需要的单据数据 */
    protected SnackBillDetailBean billDetail;

    /**
     * Layout settings for the current paper type. They are null until createTask sets them, and
     * renderTail and subclass formatting read them, so no body may be formatted before createTask
     * runs.
     */
    protected BillFormatBean billFormat;

    public SnackBillBase(SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail) {
        this.orderDetail = orderDetail;
        this.billDetail = billDetail;
    }

    @Override
    public PrintTask createTask(NoteType type, PrintSchemeBean scheme) {
        // This must come before formatPages, because the rendering methods read billFormat.
        billFormat = PrintFormatSetting.getBillFormat(scheme.printer.paperType);
        String content = formatPages(scheme);
        PrintTask task = new PrintTask(scheme, type, content);
        // The task carries the bill serial, the brand number as its table name, and the inherited
        // printTime as its action time.
        task.bill_id = billDetail.getSn();
        task.table_name = billDetail.getBrand_num();
        task.action_time = printTime;
        return task;
    }

    @Override
    protected String formatBody(PrintSchemeBean scheme) {
        StringBuilder buffer = new StringBuilder();
        PrinterParam param = scheme.toPrinterParameter();
        buffer.append(formatTitle(param)).append("\r\n");// 店名,单据名称
        buffer.append(formatItems(param));// 牌号,单号,收银员,时间
        // The header labels line up with the same per-paper column widths that the item and combo
        // rows use.
        buffer.append(ReceiptItemFormatter.formatHeaderRow(param.paperType));
        buffer.append(renderItems(param, orderDetail.items));
        buffer.append(EscPosTextBuilder.divider(param.paperType));
        buffer.append(formatFooter(param));
        buffer.append(renderTail(param));// 尾部自定义文本
        buffer.append(EscPosTextBuilder.FEED_AND_CUT);
        return buffer.toString();
    }

    /**
     * 先列出未退菜品，再列出退菜
     * 
     */
    protected String renderItems(PrinterParam param, List<SnackOrderItemBean> items) {
        // Numbering restarts at 1 for the returned list. For example, 3 active and 2 returned
        // items print as 1, 2, 3, then the return heading, then 1, 2. The heading appears only
        // when at least one item is returned.
        StringBuilder rows = new StringBuilder();
        List<SnackOrderItemBean> noRetList = filterActiveItems(items);
        for (int i = 0; i < noRetList.size(); i++) {
            SnackOrderItemBean item = noRetList.get(i);
            rows.append(renderItem(param, item, i + 1));
        }
        List<SnackOrderItemBean> retList = filterReturnedItems(items);
        if (retList.size() > 0) {
            rows.append(ResourceUtils.getString(R.string.return_dish)).append(":").append("\r\n");
            for (int i = 0; i < retList.size(); i++) {
                SnackOrderItemBean item = retList.get(i);
                rows.append(renderItem(param, item, i + 1));
            }
        }
        return rows.toString();
    }

    /** 渲染单个消费项目 */
    protected String renderItem(PrinterParam param, SnackOrderItemBean item, int index) {
        StringBuilder row = new StringBuilder();

        // An item with non-empty groups prints one row per combo dish, each followed by that
        // dish's cookways. In that case the item's own cookways, remark and packaging are not
        // printed.
        row.append(renderItemRow(param.paperType, index, item));
        // 套餐菜明细行
        if (item.groups != null && item.groups.size() > 0) {
            for (SnackOrderGroup group : item.groups) {
                for (SnackOrderPkgDish grpDish : group.combos) {
                    row.append(renderComboRow(param.paperType, item, grpDish));// 套餐菜明细行
                    row.append(renderComboCookways(param, item, grpDish)); // 套餐菜明细行做法
                }
            }
        } else {
            row.append(renderItemCookways(param, item)); // 单菜做法
        }
        return row.toString();
    }

    private String renderItemRow(PaperType paperType, int lineNo, SnackOrderItemBean item) {
        final int[] colWidths = ReceiptItemFormatter.getColumnWidths(paperType);
        // A returned item shows a negated quantity, so qty 2 prints as -2.
        float qty = item.is_returned ? -item.qty : item.qty;
        StringBuilder buffer = new StringBuilder();
        buffer.append(EscPosTextBuilder.formatCell(paperType, lineNo + "." + SnackItemFormatter.formatItemName(item),
                colWidths[0], Align.LEFT));
        buffer.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty, 1), colWidths[1], Align.LEFT));
        
        float price = item.unit.price;
        // discount_rate is treated as a percentage. For example, a price of 20 at rate 80 gives 20
        // * 0.8 = 16. The total column comes from getSubTotalWithoutOptional and is not recomputed
        // from this displayed price.
        if (item.enabledSpecialOffer()) {
            price = price * (item.special_offer.discount_rate * 0.01f);
        }
        
        float total = item.getSubTotalWithoutOptional();
        buffer.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(price), colWidths[2], Align.RIGHT));
        buffer.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(total), colWidths[3], Align.RIGHT)).append("\r\n");
        return buffer.toString();
    }

    /** 渲染套餐菜行 */
    private String renderComboRow(PaperType paperType, SnackOrderItemBean item, SnackOrderPkgDish grpDish) {
        // The combo dish quantity is the package count times the per-package count. For example, 2
        // packages holding 3 each give 6, or -6 when the item is returned. Sales is quantity times
        // price, so returned rows carry negative amounts.
        float grpDishQty = item.qty * grpDish.qty;
        if (item.is_returned) {
            grpDishQty = -grpDishQty;
        }
        // A null combo-dish price counts as 0, which also selects the R.string.tao label below
        // rather than R.string.xuan.
        float orderItemPrice = (grpDish.unit.price == null ? 0 : grpDish.unit.price);
        if (item.enabledSpecialOffer()) {        
            orderItemPrice = orderItemPrice * (item.special_offer.discount_rate * 0.01f);
        }
        
        float grpDishSales = grpDishQty * orderItemPrice;

        StringBuilder buffer = new StringBuilder();
        final int[] colWidths = ReceiptItemFormatter.getColumnWidths(paperType);
        // The two-space indent nests combo rows under their parent item row.
        buffer.append(EscPosTextBuilder.formatCell(paperType, "  " + (orderItemPrice > 0 ? ResourceUtils.getString(R.string.xuan) : ResourceUtils.getString(R.string.tao)) + grpDish.name, colWidths[0],
                Align.LEFT));
        buffer.append(EscPosTextBuilder
                .formatCell(paperType, MoneyFormatter.format(grpDishQty, 1), colWidths[1], Align.LEFT));
        buffer.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(orderItemPrice), colWidths[2], Align.RIGHT));
        buffer.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(grpDishSales), colWidths[3], Align.RIGHT))
                .append("\r\n");
        return buffer.toString();
    }

    /** 渲染单菜做法行 */
    private String renderItemCookways(PrinterParam param, SnackOrderItemBean orderItem) {
        // Nothing is printed when the item has no cookways (null or empty), no remark and no
        // packaging. Otherwise the block starts with the cookway label even if only a remark or
        // the package label follows.
        if ((orderItem.cookways == null || orderItem.cookways.size() == 0) && TextUtils.isEmpty(orderItem.remark)
                && !orderItem.is_packaged) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("  ");
        buffer.append(ResourceUtils.getString(R.string.cookway)).append(":");
        // 做法明细行
        if (orderItem.cookways != null) {
            for (CookWayBean cookway : orderItem.cookways) {
                // Each cookway row gets the item quantity and returned flag, so the formatter can
                // scale and sign it to match the item row.
                buffer.append(ReceiptItemFormatter.formatCookWayRow(param.paperType, cookway, orderItem.qty,
                        orderItem.is_returned));
            }
        }
        // 备注
        if (!TextUtils.isEmpty(orderItem.remark)) {
            buffer.append("    ").append(orderItem.remark).append("\r\n");
        }
        // 是否打包
        if (orderItem.is_packaged) {
            buffer.append(ResourceUtils.getString(R.string.label_package)).append("\r\n");
        }

        ReceiptItemFormatter.alignWrappedLines(buffer);
        return buffer.toString();
    }

    /** 渲染套餐菜做法行 */
    private String renderComboCookways(PrinterParam param, SnackOrderItemBean orderItem, SnackOrderPkgDish grpDish) {
        // grpDish.cookways is read without a null check, so it must be non-null here. The early
        // return follows the same empty rule as for single dishes.
        if (grpDish.cookways.size() == 0 && TextUtils.isEmpty(grpDish.remark) && !grpDish.is_packaged) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        // This block uses a four-space indent instead of two, so combo cookways sit one level
        // below the two-space combo rows.
        buffer.append("    ");
        buffer.append(ResourceUtils.getString(R.string.cookway)).append(":");
        // 做法明细行
        for (CookWayBean cookway : grpDish.cookways) {
            // The cookway quantity is the same package-times-dish product used on the combo row.
            buffer.append(ReceiptItemFormatter.formatCookWayRow(param.paperType, cookway,
                    orderItem.qty * grpDish.qty, orderItem.is_returned));
        }
        // 备注
        if (!TextUtils.isEmpty(grpDish.remark)) {
            buffer.append("    ").append(grpDish.remark).append("\r\n");
        }
        // 是否打包
        if (grpDish.is_packaged) {
            buffer.append(ResourceUtils.getString(R.string.label_package)).append("\r\n");
        }

        ReceiptItemFormatter.alignWrappedLines(buffer);
        return buffer.toString();
    }

    /** 获取未退菜列表 */
    private List<SnackOrderItemBean> filterActiveItems(List<SnackOrderItemBean> items) {
        // The list keeps the input order. items must be non-null.
        List<SnackOrderItemBean> output = new ArrayList<SnackOrderItemBean>();
        for (SnackOrderItemBean item : items) {
            if (!item.is_returned) {
                output.add(item);
            }
        }
        return output;
    }

    /** 求已退菜列表 */
    private List<SnackOrderItemBean> filterReturnedItems(List<SnackOrderItemBean> items) {
        // This is the complement of filterActiveItems, also in input order, so together they cover
        // every item exactly once.
        List<SnackOrderItemBean> output = new ArrayList<SnackOrderItemBean>();
        for (SnackOrderItemBean item : items) {
            if (item.is_returned) {
                output.add(item);
            }
        }
        return output;
    }

    /**
     * 获得小票表尾
     * 
     */
    protected String renderTail(PrinterParam param) {
        StringBuilder buffer = new StringBuilder();
        // tail_info must be non-null. Empty entries are skipped, and each remaining entry becomes
        // a centered line.
        for (String info : billFormat.tail_info) {
            if (!TextUtils.isEmpty(info)) {
                buffer.append(EscPosTextBuilder.centeredLine(param.paperType, info));
            }
        }
        // A leading line break is added only when some tail text exists, so an empty tail adds
        // nothing to the receipt.
        if (buffer.length() > 0) {
            buffer.insert(0, "\r\n");
        }
        return buffer.toString();
    }

}
