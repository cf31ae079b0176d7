/*
 * Prints the dish-return list. It begins with a two-line header: bill, operator, grantor and time,
 * then dish, quantity and amount. Each return record gets the same two-line layout plus a line
 * that holds its reason in parentheses, or is empty when there is no reason. Quantities and
 * amounts are printed negated, both per record and in the total row. The totals are kept as
 * positive sums while looping and negated only when printed.
 */
package com.dortevel.menu.print.builder.dishrank;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishReturnBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 退菜报表明细统计
 */
public class DishReturnReport extends ReportPrinter {

    public DishReturnReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return buildTitleLine(param.paperType, R.string.report_dish_return);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        //账单号/操作人/经办人/退菜时间
        String[] stringArray = ResourceUtils.getStringArray(R.array.dish_return_list_title);
        // The header uses entries 0 to 6 of this array, so it needs at least seven entries or
        // indexing throws.
        builder.append(formatReturnRow(param.paperType, stringArray[0], stringArray[1], stringArray[2], stringArray[3]));
        //菜品名/退菜量/金额
        builder.append(formatReturnNoteRow(param.paperType, stringArray[4], stringArray[5], stringArray[6]));
        float queryTurnover = 0;
        float queryQuantity = 0;
        // A divider before each record separates records from one another and from the header.
        for (BaseReportBean detail : reports) {
            builder.append(EscPosTextBuilder.divider(param.paperType));
            DishReturnBean item = (DishReturnBean) detail;
            builder.append(formatReturnRow(param.paperType,
                    item.bill_sn,
                    item.created_by_user_name,
                    item.grantor_name,
                    DateUtils.formatTime("HH:mm", item.created_at)));
            builder.append(formatReturnNoteRow(param.paperType,
                    item.name,
                    MoneyFormatter.format(-item.returned_qty),
                    MoneyFormatter.format(-item.returned_price)));
            // The dish row already ends in "\r\n", so the reason lands on its own line. The "\r\n"
            // after it then ends that line, which stays empty when there is no reason.
            if (!TextUtils.isEmpty(item.reason)) {
                builder.append("(").append(item.reason).append(")");
            }
            builder.append("\r\n");
            // Sums stay positive here and are negated once in the total row: 2 + 1 returned prints
            // -3.
            queryQuantity += item.returned_qty;
            queryTurnover += item.returned_price;
        }
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(formatReturnNoteRow(param.paperType,
                ResourceUtils.getString(R.string.total),
                MoneyFormatter.format(-queryQuantity),
                MoneyFormatter.format(-queryTurnover)));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }

    /**
     * 退菜记录一行
     *
     * @param vipCardNo  账单号
     * @param cardName   操作人
     * @param cardSale   经办人
     * @param cardAmount 退菜时间
     * @return 退菜记录一行
     */
    private String formatReturnRow(PaperType paperType, String vipCardNo, String cardName, String cardSale, String cardAmount) {
        StringBuilder builder = new StringBuilder();
        // Widths 17 + 9 + 9 + 10 = 45, the same total as formatReturnNoteRow (26 + 9 + 10), so
        // both lines of a record fill the same width.
        builder.append(EscPosTextBuilder.formatCell(paperType, vipCardNo, 17, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, cardName, 9, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, cardSale, 9, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, cardAmount, 10, Align.RIGHT));
        builder.append("\r\n");
        return builder.toString();
    }

    /**
     * 退菜菜品一行
     *
     * @param bizDesc  菜品名
     * @param cardSale 退菜量
     * @param balance  退菜金额
     * @return 退菜菜品一行
     */
    private String formatReturnNoteRow(PaperType paperType, String bizDesc, String cardSale, String balance) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.formatCell(paperType, bizDesc, 26, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, cardSale, 9, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, balance, 10, Align.RIGHT));
        builder.append("\r\n");
        return builder.toString();
    }
}
