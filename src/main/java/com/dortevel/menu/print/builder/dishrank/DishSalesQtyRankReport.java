/*
 * Prints a table of dish sales quantities with set-meal items counted apart: for each dish, total,
 * combo and single quantities. Rows follow the order of reports, since nothing here sorts them.
 * Each column is summed into the total row. The title is two inherited title lines: the rank-list
 * name followed by the dismantled-set label.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedDismantleDishsetBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

public class DishSalesQtyRankReport extends ReportPrinter {

    public DishSalesQtyRankReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        // The two title lines are concatenated so the printout names both the ranking list and the
        // dismantled-set view.
        return buildTitleLine(param.paperType, R.string.dish_sales_qty_rank_list) + buildTitleLine(param.paperType, R.string.label_dismantle_dishset);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        float comboTotal = 0;
        float singleTotal = 0;
        float salesTotal = 0;
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        // 菜品名/销售量/组合销售量/单品销售量
        String[] stringArray = ResourceUtils.getStringArray(R.array.dish_sales_qty_rank_detail_list_title);
        // The header uses entries 0 to 3 of this array, so it needs at least four entries.
        builder.append(formatQtyRow(param.paperType, stringArray[0], stringArray[1], stringArray[2], stringArray[3]));
        builder.append(EscPosTextBuilder.divider(param.paperType));
        for (BaseReportBean detail : reports) {
            // Every entry must be a DishSalesStatRankedDismantleDishsetBean, or the cast throws
            // ClassCastException.
            DishSalesStatRankedDismantleDishsetBean bean = (DishSalesStatRankedDismantleDishsetBean) detail;
            // All three columns are summed independently; the totals do not check that combo plus
            // single equals sales.
            salesTotal += bean.sales_qty;
            comboTotal += bean.combo_qty;
            singleTotal += bean.single_qty;
            builder.append(formatQtyRow(param.paperType, bean.dish_name,
                    MoneyFormatter.format(bean.sales_qty),
                    MoneyFormatter.format(bean.combo_qty),
                    MoneyFormatter.format(bean.single_qty)));
        }
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(formatQtyRow(param.paperType,
                ResourceUtils.getString(R.string.total),
                MoneyFormatter.format(salesTotal),
                MoneyFormatter.format(comboTotal),
                MoneyFormatter.format(singleTotal)));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }

    /**
     * 销售量统计一行
     *
     * @param name   菜品名
     * @param sales  销售量
     * @param combo  组合销售量
     * @param single 单品销售量
     * @return 销售量统计一行
     */
    private String formatQtyRow(PaperType paperType, String name, String sales, String combo, String single) {
        StringBuilder builder = new StringBuilder();
        // Widths 13 + 12 + 10 + 10 = 45, the same grid the time-slot report uses. The name is
        // left-aligned and the quantities are right-aligned.
        builder.append(EscPosTextBuilder.formatCell(paperType, name, 13, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, sales, 12, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, combo, 10, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, single, 10, Align.RIGHT));
        builder.append("\r\n");
        return builder.toString();
    }
}
