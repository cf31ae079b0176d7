/*
 * Formats the dish section of a settlement receipt as fixed-width rows with four columns: name,
 * quantity, unit price and amount. getColumnWidths gives the widths for each paper type, and the
 * header, item, cook-way and set-component rows all use it, so their columns line up. In draft
 * mode, rows show the returned quantity as a negative number. Otherwise they show the full
 * quantity or the remaining quantity, depending on a print setting. alignWrappedLines
 * post-processes an already built string in place, indenting every line after the first so that it
 * starts under the text after the first colon.
 */
package com.dortevel.menu.print.builder;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 订单菜品信息的打印工具类
 */
public class ReceiptItemFormatter {

    /**
     * The widths add up to 32 characters for PAPER_58, 42 for PAPER_76 and 44 for any other type.
     * A new array is returned on every call.
     */
    public static int[] getColumnWidths(PaperType paperType) {
        switch (paperType) {
            case PAPER_58:
                return new int[]{16, 4, 6, 6};
            case PAPER_76:
                return new int[]{20, 6, 8, 8};
            default:
                return new int[]{22, 6, 8, 8};
        }
    }

    /**
     * The header is framed by a divider above and below. Its alignment (quantity left, price and
     * amount right) matches the item rows.
     */
    public static String formatHeaderRow(PaperType paperType) {
        int[] columnWidth = getColumnWidths(paperType);

        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(paperType));
        builder.append(EscPosTextBuilder.formatCell(paperType, ResourceUtils.getString(R.string.dish_name_easy), columnWidth[0], Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, ResourceUtils.getString(R.string.qty), columnWidth[1], Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, ResourceUtils.getString(R.string.price), columnWidth[2], Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, ResourceUtils.getString(R.string.amount), columnWidth[3], Align.RIGHT)).append("\r\n");
        return builder.append(EscPosTextBuilder.divider(paperType)).toString();
    }

    public static String formatItemRow(PaperType paperType, int i, OrderItemBean itemBean, boolean draft) {
        float calculateQuantity;
        // In draft mode the returned quantity is negated, so a return of 2 prints -2 and the
        // amount is also negative.
        if (draft) {
            calculateQuantity = -itemBean.returned_qty;
        } else {
            // When returned dishes should be printed at checkout, the full ordered quantity is
            // used; otherwise leftQty is used.
            if (PrintSetting.isCheckoutPrintReturnDish()) {
                calculateQuantity = itemBean.qty;
            } else {
                calculateQuantity = itemBean.leftQty();
            }
        }
        // For example, a unit price of 12.5 and a quantity of -2 give an amount of -25.0.
        float calculateAmount = itemBean.realUnitPrice() * calculateQuantity;// 金额=单价*数量

        int[] columnWidth = getColumnWidths(paperType);

        StringBuilder itemBuilder = new StringBuilder();
        // The row number i is prefixed as "i." before the title and its service or gift prefixes.
        itemBuilder.append(EscPosTextBuilder.formatCell(paperType, i + "." + ReceiptItemFormatter.getItemTitle(itemBean), columnWidth[0], Align.LEFT));
        itemBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(calculateQuantity, 1), columnWidth[1], Align.LEFT));
        itemBuilder.append(EscPosTextBuilder.formatCell(paperType, "" + MoneyFormatter.format(itemBean.realUnitPrice()), columnWidth[2], Align.RIGHT));
        itemBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(calculateAmount), columnWidth[3], Align.RIGHT))
                .append("\r\n");
        return itemBuilder.toString();
    }

    public static String formatCookWayRow(PaperType paperType, CookWayBean cookWay, float dishQuantity, boolean isDraft) {
        StringBuilder cookWayBuilder = new StringBuilder();
        // A cook way with no surcharge prints only its name on its own line, with no columns.
        if (cookWay.add_price == 0) {
            cookWayBuilder.append(cookWay.name).append("\r\n");
        } else {
            float cookWayQuantity = dishQuantity;
            // 不按数量加价时只计一份
            if (cookWay.isAddForNum == 0) {
                cookWayQuantity = 1;
            }
            // The sign is flipped after the quantity is chosen, so a flat draft surcharge prints
            // -1.
            if (isDraft) {
                cookWayQuantity = -cookWayQuantity;
            }

            int[] columnWidth = getColumnWidths(paperType);
            cookWayBuilder.append(EscPosTextBuilder.formatCell(paperType, cookWay.name, columnWidth[0], Align.LEFT));
            cookWayBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(cookWayQuantity, 1), columnWidth[1], Align.LEFT));
            cookWayBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(cookWay.add_price), columnWidth[2], Align.RIGHT));
            cookWayBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(cookWayQuantity * cookWay.add_price), columnWidth[3], Align.RIGHT))
                    .append("\r\n");
        }
        return cookWayBuilder.toString();
    }

    /**
     * 如果菜品名存在折行的情况，其后的行带有同样的间隔
     */
    public static void alignWrappedLines(StringBuilder builder) {
        // Works on the builder in place. Text up to and including the first ':' sets the indent
        // width: characters at or below 0xff count as one column and others as two. For example,
        // "1.鱼:" measures 2 + 2 + 1 = 5 columns.
        int begin = 0;
        String separator = ":";
        int tmpIndex = builder.indexOf(separator, begin);
        // Text with no colon is left unchanged.
        if (tmpIndex == -1) {
            return;
        }
        begin = tmpIndex + separator.length();
        int spaceNum = 0;
        //计算中文占用两个空格的位置
        for (int i = 0; i < begin; i++) {
            char c = builder.charAt(i);
            if (c <= 0xff) // 单字节字符
            {
                spaceNum++;
            } else {
                spaceNum = spaceNum + 2;
            }
        }
        int blank = spaceNum;
        int findIndex = -1;
        while (true) {
            //删除之前折行为了对齐而添加的空格
            findIndex = builder.indexOf(" ", begin);
            if (findIndex != -1 && findIndex < builder.indexOf("\r\n", begin)) {
                int count = 0;
                for (int i = findIndex; ; ) {
                    if (builder.charAt(i) == ' ') {
                        builder.deleteCharAt(i);
                    } else {
                        begin = i;
                        break;
                    }
                    count++;
                    if (count == blank) {
                        begin = i;
                        break;
                    }
                }
            }

            tmpIndex = builder.indexOf("\r\n", begin);
            // The method stops when no CRLF is left or the CRLF is the last two characters, so a
            // trailing newline never starts an empty indented line.
            if (tmpIndex == -1 || tmpIndex + "\r\n".length() >= builder.length()) {
                //不存在换行，或者已到末尾
                return;
            }
            begin = tmpIndex + "\r\n".length();
            //统计下一行开头已有的空格数
            int space = 0;
            // Counts the spaces already at the start of the next line, up to spaceNum.
            for (int i = 0; i < spaceNum; i++) {
                if (builder.charAt(begin + i) == ' ') {
                    space++;
                } else {
                    break;
                }
            }
            //补齐空格，使其与首行对齐
            blank = spaceNum - space;
            for (int i = 0; i < blank; i++) {
                builder.insert(begin + i, " ");
            }
            //跳过下一行开头的对齐空格
            begin = begin + spaceNum;
        }
    }

    /**
     * 打印套餐时的明细行
     */
    public static String formatPkgDishRow(PaperType paperType, OrderItemBean itemBean, OrderPkgDish pkgDish, boolean isDraft) {
        // Uses the same quantity rule as formatItemRow.
        float calculateQuantity;
        if (isDraft) {
            calculateQuantity = -itemBean.returned_qty;
        } else {
            if (PrintSetting.isCheckoutPrintReturnDish()) {
                calculateQuantity = itemBean.qty;
            } else {
                calculateQuantity = itemBean.leftQty();
            }
        }
        // Although named amount, this is a quantity: 2 per set times 3 sets gives 6.
        float amount = pkgDish.qty * calculateQuantity;
        // A non-null unit_price marks a chosen component, which gets the xuan prefix; fixed
        // components get tao.
        int textId = pkgDish.unit_price != null ? R.string.xuan : R.string.tao;// 自选菜品以选字作为前缀
        StringBuilder pkgDishBuilder = new StringBuilder();
        // The two leading spaces indent the component under its parent set.
        String title = "  " + ResourceUtils.getString(textId) + ReceiptItemFormatter.getPkgDishTitle(pkgDish);
        int[] columnWidth = getColumnWidths(paperType);
        pkgDishBuilder.append(EscPosTextBuilder.formatCell(paperType, title, columnWidth[0], Align.LEFT));
        pkgDishBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(amount, 1), columnWidth[1], Align.LEFT));
        // getUnitPrice supplies both the price column and the amount, which is price × component
        // quantity.
        pkgDishBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(pkgDish.getUnitPrice()), columnWidth[2], Align.RIGHT));
        pkgDishBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(pkgDish.getUnitPrice() * amount), columnWidth[3], Align.RIGHT))
                .append("\r\n");
        return pkgDishBuilder.toString();
    }

    /**
     * 按照服务方式和赠菜信息，确认打印菜品标题的前缀
     */
    public static String getItemTitle(OrderItemBean item) {
        StringBuilder titleBuilder = new StringBuilder();
        // Both prefixes can apply. The service-mode prefix comes first, then the gift prefix when
        // presented_qty is nonzero.
        if (item.service_mode == 1) {
            titleBuilder.append(ResourceUtils.getString(R.string.deng));
        }
        if (item.presented_qty != 0) {
            titleBuilder.append(ResourceUtils.getString(R.string.zeng));
        }
        titleBuilder.append(item.name);
        return titleBuilder.toString();
    }

    public static String getPkgDishTitle(OrderPkgDish pkgDish) {
        StringBuilder titleBuilder = new StringBuilder();
        // Components get only the service-mode prefix; there is no gift check here.
        if (pkgDish.service_mode == 1) {
            titleBuilder.append(ResourceUtils.getString(R.string.deng));
        }
        titleBuilder.append(pkgDish.name);
        return titleBuilder.toString();
    }

}
