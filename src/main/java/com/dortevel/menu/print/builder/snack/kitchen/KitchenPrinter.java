/*
 * Base for kitchen tickets of a snack order. It holds the print format, the ordered items and the
 * bill, and formatBody turns them into ticket records according to the scheme's kitchen type. The
 * title comes from the subclass. The header block (table, bill number, operator, time, remark) is
 * built once and repeated in every record. Item sections come either from buildItemBlock per dish
 * or from the subclass's buildItemsSection for a list. createTask then tags the task with the bill
 * number, table name and printTime. buildItemLines, buildItemRow and buildCookwayRemark handle set
 * meals, returned quantities, prices and cooking notes.
 */
package com.dortevel.menu.print.builder.snack.kitchen;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackCookwayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.builder.snack.SnackItemFormatter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.task.PrintTask;

import java.util.HashMap;
import java.util.List;

public abstract class KitchenPrinter extends AbstractReceiptPrinter {
    /**
     * Print options read throughout: text width, decimal places for counts, and whether set meal
     * names and tail totals print.
     */
    protected KitchenFormatBean format;
    private SnackOrderDetailBean billItems;
    private SnackBillDetailBean file;

    public KitchenPrinter(KitchenFormatBean format, SnackOrderDetailBean billItems, SnackBillDetailBean file) {
        this.format = format;
        this.billItems = billItems;
        this.file = file;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean bean) {
        String buffer = formatPages(bean);
        PrintTask task = new PrintTask(bean, noteType, buffer);
        // The bill number, table number and print time are copied onto the task. printTime is the
        // inherited value also shown in the header, so the two agree.
        task.bill_id = file.getSn();
        task.table_name = file.getBrand_num();
        task.action_time = printTime;
        return task;
    }

    @Override
    protected String formatBody(PrintSchemeBean scheme) {
        StringBuilder builder = new StringBuilder();
        PrinterParam param = scheme.toPrinterParameter();
        // The title and header are formatted once and embedded in every record below, so a split
        // order repeats them on each ticket.
        String titleSection = formatTitle(param);
        String itemsSection = formatItems(param);
        switch (scheme.kitchenType) {
            case PrintSchemeBean.KitchenType_DISH: // 分单
                // Per-dish mode makes one record for each single item. An item for which
                // isSingle() is false is expanded by OrderSplitter, and each resulting item gets
                // its own record.
                for (SnackOrderItemBean item : billItems.items) {
                    if (item.isSingle()) {
                        builder.append(ReceiptUtil.encodeRecord(titleSection, itemsSection, buildItemBlock(param, item)));
                    } else {
                        for (SnackOrderItemBean singleItem : OrderSplitter.expandCombo(item)) {
                            builder.append(ReceiptUtil.encodeRecord(titleSection, itemsSection, buildItemBlock(param, singleItem)));
                        }
                    }
                }
                break;
            case PrintSchemeBean.KitchenType_TYPE: // 按类别拆分
                // Category mode makes one record per group returned by OrderSplitter. HashMap key
                // order is unspecified, so category tickets come out in no fixed order.
                HashMap<String, SnackOrderDetailBean> types = OrderSplitter.groupByType(billItems);
                for (String id : types.keySet()) {
                    SnackOrderDetailBean detail = types.get(id);
                    builder.append(ReceiptUtil.encodeRecord(titleSection, itemsSection, buildItemsSection(param, detail.items)));
                }
                break;
            case PrintSchemeBean.KitchenType_TABLE: // 全部
                // Whole-order mode puts every item in one record. A kitchen type that matches no
                // case leaves the builder empty, and an empty string is returned.
                builder.append(ReceiptUtil.encodeRecord(titleSection, itemsSection, buildItemsSection(param, billItems.items)));
                break;
        }
        String bodyRecord = builder.toString();
        // 去掉末尾多余的记录分隔符
        if (bodyRecord.endsWith("&")) {
            bodyRecord = bodyRecord.substring(0, bodyRecord.length() - 1);
        }
        return bodyRecord;
    }

    /**格式菜品信息*/
    protected abstract String buildItemsSection(PrinterParam param, List<SnackOrderItemBean> items);

    @Override
    protected String formatItems(PrinterParam param) {
        String orderSn = formatField(R.string.label_bill_sn, file.getSn());
        String orderOperator = formatField(R.string.operator, UserInfo.getUserName());
        String orderTime = formatField(R.string.operate_time, printTime);
        // The remark is wrapped for double height here, but it is appended only when the raw
        // remark is non-empty.
        String remark = formatField(R.string.order_remark, EscPosTextBuilder.doubleHeight(billItems.remark));

        StringBuilder builder = new StringBuilder();
        builder.append(buildBrandLine()); // 台号
        // The bill number and operator share one line, laid out with the format's dish text width.
        builder.append(EscPosTextBuilder.alignedPair(param.paperType, format.dishTextWidth(), orderSn, orderOperator));
        builder.append(orderTime).append("\r\n");
        if (!TextUtils.isEmpty(billItems.remark)) {
            builder.append(remark).append("\r\n");
        }
        return builder.toString();
    }

    /**
     * 普通厨打菜品信息打印
     */
    protected String buildItemBlock(PrinterParam param, SnackOrderItemBean item) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(buildItemLines(param, item));

        // When tail_total_line is set, a divider and a total line follow the item. Under a special
        // offer the unit price is scaled by discount_rate percent; for example, price 20 at rate
        // 80 becomes 16 before it is passed with the quantity.
        if (format.tail_total_line) {
            builder.append(EscPosTextBuilder.divider(param.paperType));
            float price = item.price;
            if (item.enabledSpecialOffer()) { // 特价
                assert item.special_offer != null;
                price = (float) (price * (item.special_offer.discount_rate * 0.01));
            }
            builder.append(ReceiptUtil.formatTotalLine(param.paperType, item.qty, price));
        }
        return builder.toString();
    }

    /**
     * 具体菜品打印信息（菜品+套餐）
     */
    protected String buildItemLines(PrinterParam param, SnackOrderItemBean item) {
        StringBuilder builder = new StringBuilder();
        // A non-empty groups list marks a set meal. Its own row prints only if print_set_meal_name
        // is set. Each combo dish then prints with the set's quantity as multiplier, and its
        // cooking note is indented one level deeper.
        if (item.groups != null && item.groups.size() > 0) { // 套餐
            if (format.print_set_meal_name) {
                builder.append(buildItemRow(param.paperType, item));
            }
            for (SnackOrderGroup group : item.groups) {
                for (SnackOrderPkgDish dish : group.combos) {
                    // A group.optional value of 1 selects the optional prefix for the dish title.
                    builder.append(PackageDishFormatter.formatPackageDish(param.paperType, format, item, dish, item.qty, group.optional == 1));
                    builder.append(buildCookwayRemark(param, dish.cookways, dish.remark, dish.is_packaged, false));
                }
            }
        } else { // 普通菜品
            builder.append(buildItemRow(param.paperType, item));
            builder.append(buildCookwayRemark(param, item.cookways, item.remark, item.is_packaged, true));
        }

        // The whole block, set meal or single dish, is styled with the format's dish text width.
        return EscPosTextBuilder.styled(builder.toString(), format.dishTextWidth(), 2);
    }

    protected String buildCookwayRemark(PrinterParam param, List<SnackCookwayBean> cookways, String remark, boolean packing, boolean isSingleDish) {
        String cookwayRemark = "";
        // A note line is produced only when there is at least one cookway, a non-empty remark, or
        // packing; otherwise the result is an empty string. For example, cookways A and B with
        // remark R and packing give the cookway label, a colon, "A;B;R;" and then the package
        // label.
        boolean needRemark = (cookways != null && cookways.size() != 0) || !TextUtils.isEmpty(remark) || packing;
        if (needRemark) {
            StringBuilder builder = new StringBuilder();
            builder.append("  ");
            // Single dishes are indented two spaces. Set meal dishes get four, so the note sits
            // under the indented combo dish.
            if (!isSingleDish) {
                builder.append("  ");
            }
            builder.append(ResourceUtils.getString(R.string.cookway)).append(":");
            if (cookways != null) {
                for (CookWayBean manner : cookways) {
                    builder.append(manner.name).append(";");
                }
            }
            if (!TextUtils.isEmpty(remark)) {
                builder.append(remark).append(";");
            }
            if (packing) {
                builder.append(ResourceUtils.getString(R.string.label_package));
            }
            builder.append("\r\n");
            // On STYLUS printers the note is passed through EscPosTextBuilder.logo; other printer
            // types print it as built.
            if (param.printerType == PrinterType.STYLUS) {
                cookwayRemark = EscPosTextBuilder.logo(builder.toString());
            } else {
                cookwayRemark = builder.toString();
            }
        }
        return cookwayRemark;
    }

    /**具体菜品信息*/
    protected String buildItemRow(PaperType paperType, SnackOrderItemBean item) {
        String qty;
        // Returned items show a negated quantity. For example, qty 2 prints as -2 followed by the
        // unit name, with decimals set by dish_count_decimal_places.
        if (item.is_returned) {
            qty = MoneyFormatter.format(-item.qty, format.dish_count_decimal_places) + item.unit.name;
        } else {
            qty = MoneyFormatter.format(item.qty, format.dish_count_decimal_places) + item.unit.name;
        }
        if (!format.isDoubleWidth()) { // 单倍宽度时右侧显示总价
            // The item's getSubTotalWithoutOptional value is right-aligned in 8 columns after the
            // quantity and unit.
            float amount = item.getSubTotalWithoutOptional();
            qty += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(amount), 8, Align.RIGHT);
        }
        return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), SnackItemFormatter.formatItemName(item), qty);
    }

    /**桌位信息*/
    protected String buildBrandLine() {
        String table;
        // Custom brand types use the brand number label; other types use the note name from
        // SnackSetting. Either way the line prints inverted at double size.
        if (file.getBrand_type() == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
            table = formatField(R.string.brand_number, file.getBrand_num());
        } else {
            table = joinPair(SnackSetting.getSnackSnPrintNoteName(), file.getBrand_num());
        }
        return EscPosTextBuilder.invertedDoubleSize(table) + "\r\n";
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        // The footer time is the clock reading at formatting time, which can differ from the
        // printTime shown in the header.
        return formatField(R.string.time, DateUtils.formatDateTime(System.currentTimeMillis())) + "\r\n";
    }
}
