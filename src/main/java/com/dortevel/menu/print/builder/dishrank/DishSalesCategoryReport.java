/*
 * Prints dish sales grouped by category: a header line, one line per category with quantity,
 * amount and amount share, and optional indented dish lines under each category. A total line
 * closes the table. Quantity and amount totals add up the category lines only, so dish lines never
 * count twice. The share column of the total line is the fixed text "100%", not a computed sum of
 * shares.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesCategoryBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

public class DishSalesCategoryReport extends ReportPrinter {

    /**
     * This static flag decides whether dish lines print; in buildBody the name showDetail refers
     * to it. It is shared by every instance and starts false. The constructor's showDetail
     * argument goes to the superclass and does not set it.
     */
    public static boolean showDetail = false;

    public DishSalesCategoryReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return buildTitleLine(param.paperType, R.string.report_dish_sales_category);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        // 表头：分类/销售量/销售额/占比
        String[] stringArray = ResourceUtils.getStringArray(R.array.dish_category_list_title);
        // The header uses entries 0 to 3 of the title array, so the array needs at least four
        // entries.
        builder.append(formatCategoryRow(param.paperType, stringArray[0], stringArray[1], stringArray[2], stringArray[3]));
        builder.append(EscPosTextBuilder.divider(param.paperType));
        float allSales = 0;
        float allQty = 0;
        for (BaseReportBean detail : reports) {
            DishSalesCategoryBean bean = (DishSalesCategoryBean) detail;
            // The share is printed as the bean supplies it with "%" added, so 12.5 prints as the
            // formatted 12.5 followed by "%".
            builder.append(formatCategoryRow(param.paperType, bean.type_name,
                    MoneyFormatter.format(bean.sales_qty),
                    MoneyFormatter.format(bean.sales_amount),
                    MoneyFormatter.format(bean.sales_amount_rate) + "%"));
            // Only category figures are added, and dish lines below are not, so each sale counts
            // once in the total.
            allQty += bean.sales_qty;
            allSales += bean.sales_amount;
            // 展开报表后附加菜品显示
            if (showDetail) {
                // Dish lines are indented by two spaces inside the category column, which shortens
                // the space left for the name. If detail_list is null while the flag is on, the
                // for-each throws NullPointerException.
                for (DishSalesCategoryBean.DishSalesCategoryDetailBean dish : bean.detail_list) {
                    builder.append(formatCategoryRow(param.paperType,
                            "  " + dish.dish_name, MoneyFormatter.format(dish.sales_qty),
                            MoneyFormatter.format(dish.sales_amount),
                            MoneyFormatter.format(dish.sales_amount_rate) + "%"));
                }
            }
        }
        builder.append(EscPosTextBuilder.divider(param.paperType));
        builder.append(formatCategoryRow(param.paperType,
                ResourceUtils.getString(R.string.total),
                MoneyFormatter.format(allQty),
                MoneyFormatter.format(allSales),
                "100%"));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }

    /**
     * 分类统计一行
     *
     * @param category  菜品分类
     * @param quantity  销售量
     * @param amount    销售额
     * @param amountPct 销售额占比
     * @return 分类统计一行
     */
    private String formatCategoryRow(PaperType paperType, String category, String quantity, String amount, String amountPct) {
        StringBuilder builder = new StringBuilder();
        // Widths 15 + 9 + 12 + 9 = 45. The category is left-aligned and the three figures are
        // right-aligned.
        builder.append(EscPosTextBuilder.formatCell(paperType, category, 15, Align.LEFT));
        builder.append(EscPosTextBuilder.formatCell(paperType, quantity, 9, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, amount, 12, Align.RIGHT));
        builder.append(EscPosTextBuilder.formatCell(paperType, amountPct, 9, Align.RIGHT));
        builder.append("\r\n");
        return builder.toString();
    }
}
