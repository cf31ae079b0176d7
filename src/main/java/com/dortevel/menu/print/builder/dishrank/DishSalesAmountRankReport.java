/*
 * Prints dishes ranked by sales amount: a header line, one two-column line per dish with name and
 * sales total, then a total line. It copies the entries of reports into a typed list and sorts
 * that list with the bean's natural ordering before printing. The total is the sum of sales_total
 * over all dishes. Column layout comes from the inherited buildTwoColumnLine.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DishSalesAmountRankReport extends ReportPrinter {

    public DishSalesAmountRankReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        // The title comes from the string resource for this ranking list.
        return buildTitleLine(param.paperType, R.string.dish_sales_amount_rank_list
        );
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected String buildBody(PrinterParam param) {
        float totalAmount = 0;
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        // 菜品名/销售额
        builder.append(buildTwoColumnLine(param.paperType, ResourceUtils.getString(R.string.dish_name_easy), ResourceUtils.getString(R.string.dish_sales_amount)));
        builder.append(EscPosTextBuilder.divider(param.paperType));
        // Sorting a copy leaves reports in its original order.
        List<DishSalesStatRankedBean> rankedDetail = new ArrayList<>();
        for (BaseReportBean detail : reports) {
            // Every entry must be a DishSalesStatRankedBean, or the cast throws
            // ClassCastException.
            rankedDetail.add((DishSalesStatRankedBean) detail);
        }
        //按 DishSalesStatRankedBean 的自然顺序排序
        Collections.sort(rankedDetail);
        for (BaseReportBean detail : rankedDetail) {
            DishSalesStatRankedBean bean = (DishSalesStatRankedBean) detail;
            // The total sums every dish no matter how they are sorted. With no entries it prints
            // the formatted 0.
            totalAmount += bean.sales_total;
            builder.append(buildTwoColumnLine(param.paperType, bean.dish_name, MoneyFormatter.format(bean.sales_total)));
        }
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(buildTwoColumnLine(param.paperType, ResourceUtils.getString(R.string.total), MoneyFormatter.format(totalAmount)));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }
}
