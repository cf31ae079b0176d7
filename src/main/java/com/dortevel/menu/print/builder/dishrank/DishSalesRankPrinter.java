/*
 * Formats a dish sales quantity ranking report on top of ReportPrinter. The base class supplies
 * the title, shop, date range and operator lines, and calls buildBody between the header and the
 * empty footer. The body lists every report entry in the order received as name and quantity, then
 * a total line.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 菜品销量排行打印生成类
 */
public class DishSalesRankPrinter extends ReportPrinter {

    /**
     * Passes the dates, the has-data flag and the entries straight to ReportPrinter. Every entry
     * must be a DishSalesStatRankedBean for buildBody to work.
     */
    public DishSalesRankPrinter(String start_date, String end_date, Boolean has_data, List<BaseReportBean> items) {
        super(start_date, end_date, has_data, items);
    }

    /**
     * 标题
     */
    @Override
    protected String formatTitle(PrinterParam param) {
        return buildTitleLine(param.paperType, R.string.dish_sales_qty_rank_list);
    }

    /**
     * 标题下招牌，操作员，起始日期和结束日期信息
     */
    @Override
    protected String formatItems(PrinterParam param) {
        // Header order is shop name, then date range, then operator; each helper already ends its
        // line with CRLF.
        return buildShopNameLine()
                + buildDateRangeLine(startDate, endDate)
                + buildOperatorLine();
    }

    /**
     * 打印菜品信息
     */
    @Override
    protected String buildBody(PrinterParam param) {
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.divider(param.paperType));
        sb.append(buildTwoColumnLine(param.paperType, ResourceUtils.getString(R.string.dish_name_easy), ResourceUtils.getString(R.string.dish_sales_qty)));
        sb.append(EscPosTextBuilder.divider(param.paperType));
        float totalCount = 0f;
        // Each entry is cast, so any other BaseReportBean subtype throws ClassCastException.
        // Quantities are summed as floats; for example, 3 and 2.5 give a total of 5.5.
        for (BaseReportBean item : reports) {
            DishSalesStatRankedBean dishSalesRank = (DishSalesStatRankedBean) item;
            totalCount += dishSalesRank.sales_qty;
            sb.append(buildTwoColumnLine(param.paperType, dishSalesRank.dish_name, MoneyFormatter.format(dishSalesRank.sales_qty)));
        }
        sb.append(EscPosTextBuilder.divider(param.paperType))
                .append(buildTwoColumnLine(param.paperType, ResourceUtils.getString(R.string.total), MoneyFormatter.format(totalCount)));
        return sb.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        // Left empty because the total line already ends the body.
        return "";
    }
}
