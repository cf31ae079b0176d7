/*
 * Prints a turnover table by time period: a header row, one row per BusinessTimeSlotAnalysisBean
 * in reports order, then a total row, with dividers between the blocks. Every row goes through
 * formatTimeSlotRow, so header, data and total share the same four column widths. The totals for
 * turnover and order count are sums of the rows. The average in the total row is recomputed from
 * those sums rather than averaged from the rows' own averages.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.BusinessTimeSlotAnalysisBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 营业时段分析报表
 */
public class BusinessTimeSlotReport extends ReportPrinter {

    public BusinessTimeSlotReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return buildTitleLine(param.paperType, R.string.report_business_time_slot_analysis);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        // The header uses entries 1 to 4 of this array and skips entry 0, so the array must have
        // at least five entries or indexing throws ArrayIndexOutOfBoundsException.
        String[] stringArray = ResourceUtils.getStringArray(R.array.business_time_slot_analysis);
        builder.append(formatTimeSlotRow(
                param.paperType,
                stringArray[1],
                stringArray[2],
                stringArray[3],
                stringArray[4]));
        builder.append(EscPosTextBuilder.divider(param.paperType));
        float totalTurnover = 0;
        int totalOrderCount = 0;
        // Every entry in reports is cast to BusinessTimeSlotAnalysisBean; any other type throws
        // ClassCastException.
        for (BaseReportBean detail : reports) {
            BusinessTimeSlotAnalysisBean item = (BusinessTimeSlotAnalysisBean) detail;
            totalTurnover += item.turnover;
            totalOrderCount += item.order_count;
            // Per-row values are printed as the bean supplies them; the row's order_avg_turnover
            // is not recomputed here.
            builder.append(formatTimeSlotRow(
                    param.paperType,
                    item.period,
                    MoneyFormatter.format(item.turnover),
                    MoneyFormatter.format(item.order_count),
                    MoneyFormatter.format(item.order_avg_turnover)));
        }
        // The overall average is total turnover divided by total orders, e.g. 300 over 3 orders
        // plus 200 over 1 gives 500 / 4 = 125, not the 150 you get by averaging 100 and 200. When
        // there are no orders, the guard prints 0 instead of dividing by zero.
        float orderAvgTurnover = totalOrderCount != 0 ? totalTurnover / totalOrderCount : 0;
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(formatTimeSlotRow(
                param.paperType,
                ResourceUtils.getString(R.string.total),
                MoneyFormatter.format(totalTurnover),
                MoneyFormatter.format(totalOrderCount),
                MoneyFormatter.format(orderAvgTurnover)));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }

    /**
     * 时间段统计一行
     *
     * @param time       时间段
     * @param turnover   营业额
     * @param orderCount 账单量
     * @param orderTotal 平均账单额
     * @return 时间段统计一行
     */
    private String formatTimeSlotRow(PaperType paperType, String time, String turnover, String orderCount, String orderTotal) {
        StringBuilder builder = new StringBuilder();
        // Column widths are 13 + 12 + 10 + 10 = 45. The period is left-aligned and the three
        // figures are right-aligned, so numbers line up under their headers.
        builder.append(EscPosTextBuilder.formatCell(paperType, time, 13, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, turnover, 12, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, orderCount, 10, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, orderTotal, 10, Align.RIGHT));
        builder.append("\r\n");
        return builder.toString();
    }
}
