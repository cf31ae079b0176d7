/*
 * Builds label printer commands for a mini program order, with one label for each portion.
 * formatPages records the print time, writes the label size and setup commands, then repeats the
 * body printScheme.page times. createTask wraps that text in a PrintTask along with order and
 * table or card data. formatBody first counts all portions so each label can show index/total. It
 * then walks the items again, building a label for each single dish portion and for each package
 * dish portion. labelOffset is the running vertical position shared by both label builders.
 */
package com.dortevel.menu.print.label;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.kitchen2.OrderItemSplitter;
import com.dortevel.menu.print.command.label.LabelCommand;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.LabelType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;

/**
 * 点菜标签打印.
 */
public class LabelOrderPrinter extends AbstractReceiptPrinter {
    private MpSelfOrderBean order;
    private List<MpSelfOrderItemBean> items;
    /**
     * Y position of the next line on the current label; set from getLogoOffset before each label
     * and advanced by the builder.
     */
    private int labelOffset = 0;
    private LabelFormatBean labelFormat;

    public LabelOrderPrinter(LabelFormatBean labelFormat, MpSelfOrderBean order,
                             List<MpSelfOrderItemBean> items) {
        super();
        this.labelFormat = labelFormat;
        this.order = order;
        this.items = items;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
        // formatPages sets printTime, which is read below for action_time, so this call must come
        // before that assignment.
        String memo = formatPages(printScheme);
        PrintTask task = new PrintTask(printScheme, noteType, memo);
        task.bill_id = order.sn;
        task.order_id = order.id;
        // Table orders carry the table id and name; other orders use the card number as table_name
        // and leave table_id unset here.
        if (order.isTableMode()) {
            task.table_id = order.table.id;
            task.table_name = order.table.name;
        } else {
            task.table_name = order.card_no;
        }
        task.action_time = printTime;
        return task;
    }

    @Override
    public String formatPages(PrintSchemeBean printScheme) {
        // Time of this build; createTask copies it into the task.
        printTime = DateUtils.formatDateTime(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();

        // 标签打印切换指令
        sb.append(printScheme.toPrinterParameter().labelType.size());
        sb.append(LabelCommand.setup());

        // The body is built once and then repeated, so every copy shows the same indices and
        // times.
        String body = formatBody(printScheme);

        // 按打印页数循环组装标签
        int page = printScheme.page;
        // A page count of zero or less yields only the size and setup commands.
        while (page > 0) {
            sb.append(body);
            page--;
        }
        return sb.toString();
    }

    @Override
    protected String formatTitle(PrinterParam parameter) {
        // Title, items and footer return empty; the whole label content comes from the formatBody
        // override, which does not use them.
        return "";
    }

    @Override
    protected String formatItems(PrinterParam parameter) {
        return "";
    }

    @Override
    protected String formatFooter(PrinterParam parameter) {
        return "";
    }

    @Override
    protected String formatBody(PrintSchemeBean printScheme) {
        StringBuilder sb = new StringBuilder();
        PrinterParam param = printScheme.toPrinterParameter();

        // 循环计算点的总份数
        int totalQty = 0;
        // First pass sums the remaining portions. A single adds leftQty; a package adds leftQty
        // times the qty of each printable dish. Example: two of a package holding dish A with qty
        // 1 and dish B with qty 2 counts 2*1 + 2*2 = 6.
        for (MpSelfOrderItemBean item : items) {
            if (item.dish.isSingle()) {
                totalQty += item.leftQty();
            } else {
                for (MpSelfOrderItemBean categoryItem : OrderItemSplitter.splitPkgDishes(item)) {
                    for (ComOrderPkgDish pkgItem : categoryItem.printable_pkg_dishes) {
                        totalQty += categoryItem.leftQty() * pkgItem.qty;
                    }
                }
            }
        }

        // Numbers labels from 1 in the order they are built, across all items.
        int index = 0;
        for (MpSelfOrderItemBean item : items) {
            if (item.dish.isSingle()) {
                // 单品每份一张标签
                for (int i = 0; i < item.leftQty(); i++) {
                    // Each label starts over at 56 with a logo, else at 0.
                    labelOffset = getLogoOffset();
                    sb.append(buildItemLabel(param, item, ++index, totalQty));
                }
            } else {
                // 套餐明细每份一张标签
                for (MpSelfOrderItemBean categoryItem : OrderItemSplitter.splitPkgDishes(item)) {
                    // Package labels are grouped by package dish, then by package portion, then by
                    // the dish's own qty within one portion.
                    for (int i = 0; i < item.leftQty(); i++) {
                        for (ComOrderPkgDish pkgItem : categoryItem.printable_pkg_dishes) {
                            for (int j = 0; j < pkgItem.qty; j++) {
                                labelOffset = getLogoOffset();
                                sb.append(buildPkgDishLabel(param, pkgItem, ++index, totalQty));
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 如果有logo则加上此偏移，否则偏移为0.
     *
     * @return logo偏移量
     */
    private int getLogoOffset() {
        // Starting y for the first line of each label.
        return labelFormat.has_logo ? 56 : 0;
    }

    /**
     * 构造单品的标签
     *
     * @param param       打印参数
     * @param item        单品
     * @param singleIndex 当前序号
     * @param singleTotal 总份数
     * @return 标签指令
     */
    protected String buildItemLabel(PrinterParam param, MpSelfOrderItemBean item, int singleIndex, int singleTotal) {
        StringBuilder sb = new StringBuilder();
        // Header shows the table name for table orders, else the card number, paired with the
        // label number such as 3/6.
        String open = order.isTableMode() ? order.table.name : order.card_no;
        String index = singleIndex + "/" + singleTotal;
        String tableAndIndex = LabelCommand.labelPair(param.labelType, open, index);

        sb.append(LabelCommand.clear());
        // Without a logo the lines sit at y 0, 52, 104, 134 and 164; with a logo they sit at 56,
        // 108, 160 and 190, with price and time on one line.
        sb.append(LabelCommand.textDoubleHeight(labelOffset, tableAndIndex));
        labelOffset += 52;
        sb.append(formatText(labelOffset, item.name, param.labelType));
        labelOffset += 52;

        // 单品备注和做法
        String mixRemarkAndCookway = joinCookways(order.remark, item.cookways);
        // The order remark is shared by every label of the order and comes before the item's own
        // cookways.
        String mixCookways = LabelCommand.centeredText(param.labelType, mixRemarkAndCookway);
        sb.append(LabelCommand.textLine(labelOffset, mixCookways));

        // 单价和时间
        if (labelFormat.has_logo) {
            // 单价
            labelOffset += 30;
            // With a logo, price and current time share one line; without one, price takes a line
            // and shop name with time takes another.
            String priceAndTime = LabelCommand.labelPair(param.labelType,
                    formatFloatField(R.string.price, item.unit.price),
                    DateUtils.getCurrentTime("HH:mm"));
            sb.append(LabelCommand.textLine(labelOffset, priceAndTime));

        } else {
            labelOffset += 30;
            String prices = LabelCommand.centeredText(param.labelType,
                    formatFloatField(R.string.price, item.unit.price));
            sb.append(LabelCommand.textLine(labelOffset, prices));

            // 店名和时间
            labelOffset += 30;
            String shopNameAndTime = LabelCommand.centeredText(param.labelType,
                    ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
            sb.append(LabelCommand.textLine(labelOffset, shopNameAndTime));
        }
        // Each label opens with a clear and closes with its own print command, so labels form
        // independent blocks in the stream.
        return sb.append(LabelCommand.print(1, 1)).toString();
    }

    /**
     * 构造套餐单品的标签
     *
     * @param param       打印参数
     * @param pkgItem     套餐明细
     * @param singleIndex 当前序号
     * @param singleTotal 总份数
     * @return 标签指令
     */
    protected String buildPkgDishLabel(PrinterParam param, ComOrderPkgDish pkgItem, int singleIndex, int singleTotal) {
        StringBuilder sb = new StringBuilder();
        String open = order.isTableMode() ? order.table.name : order.card_no;
        String index = singleIndex + "/" + singleTotal;
        String tableAndIndex = LabelCommand.labelPair(param.labelType, open, index);

        sb.append(LabelCommand.clear());
        sb.append(LabelCommand.textDoubleHeight(labelOffset, tableAndIndex));
        labelOffset += 52;
        sb.append(formatText(labelOffset, pkgItem.name, param.labelType));
        labelOffset += 52;

        // 单品备注和做法
        String mixRemarkAndCookway = joinCookways(order.remark, pkgItem.cookways);
        String mixCookways = LabelCommand.centeredText(param.labelType, mixRemarkAndCookway);
        sb.append(LabelCommand.textLine(labelOffset, mixCookways));

        // The package dish price comes from the dish cache by dish id and unit id, not from the
        // order line.
        UnitPriceBean dishPriceBean = DishCache.getDishById(pkgItem.base_info.dish_id).getUnitById(pkgItem.unit.id);

        // 单价和时间
        if (labelFormat.has_logo) {
            // 单价
            labelOffset += 30;
            String priceAndTime = LabelCommand.labelPair(param.labelType,
                    formatFloatField(R.string.price, dishPriceBean.price),
                    DateUtils.getCurrentTime("HH:mm"));
            sb.append(LabelCommand.textLine(labelOffset, priceAndTime));
        } else {
            // 单价
            labelOffset += 30;
            String prices = LabelCommand.centeredText(param.labelType,
                    formatFloatField(R.string.price, dishPriceBean.price));
            sb.append(LabelCommand.textLine(labelOffset, prices));

            // 店名和时间
            labelOffset += 30;
            String shopNameAndTime = LabelCommand.centeredText(param.labelType,
                    ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
            sb.append(LabelCommand.textLine(labelOffset, shopNameAndTime));
        }
        return sb.append(LabelCommand.print(1, 1)).toString();
    }

    /**
     * 商品名称文本.
     * 根据方案中设置的字体大小选择普通或加宽打印
     *
     * @param y         纵向位置
     * @param content   文本
     * @param labelType 标签类型
     */
    protected String formatText(int y, String content, LabelType labelType) {
        // MEDIUM_SIZE prints the name at normal width; any other size value uses the wide variant.
        return labelFormat.dish_text_size == PrintTextSize.MEDIUM_SIZE.value
                ? LabelCommand.centerTextAt(y, content, labelType)
                : LabelCommand.centerTextAtWide(y, content, labelType);
    }

    /**
     * 点菜品标签的做法和备注.
     * 使用逗号分隔,最后一个后面没有逗号
     *
     * @param remark   备注
     * @param cookways 做法
     * @return 做法和备注
     */
    protected String joinCookways(String remark, List<ComOrderCookwayBean> cookways) {
        String mix = "";
        // With no cookways and an empty remark the result is an empty string.
        if ((cookways != null && cookways.size() != 0) || !TextUtils.isEmpty(remark)) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(remark)) {
                // Each part is followed by a comma and the last comma is cut off. Example: remark
                // "less salt" with cookway "spicy" gives "less salt,spicy".
                sb.append(remark).append(",");
            }
            if (cookways != null) {
                for (ComOrderCookwayBean item : cookways) {
                    sb.append(item.base_info.name).append(",");
                }
            }
            mix = sb.toString();
            if (!TextUtils.isEmpty(mix)) {
                mix = mix.substring(0, mix.length() - 1);
            }
        }
        return mix;
    }
}
