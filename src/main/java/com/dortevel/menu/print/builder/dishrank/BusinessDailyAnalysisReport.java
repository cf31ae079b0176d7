/*
 * Lays out the body of the business-day summary receipt from a single BusinessDailyAnalysisBean,
 * which buildBody takes from the fourth-to-last entry of reports. The body has seven sections:
 * business types, business analysis, business statistics, departments, discounts, settlement and
 * member recharge. Each section starts with formatSectionTitle, then lists labelled rows from the
 * private row helpers. Those helpers indent the label by four spaces and pass label and value to
 * EscPosTextBuilder.alignedPair, so every row is shaped the same way for the given paper type.
 * Most values are printed straight from bean fields; the total offer row is derived as offer +
 * discount, so 30 and 20 print as 50.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.BusinessDailyAnalysisBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 营业日日结打印总表
 */
public class BusinessDailyAnalysisReport extends ReportPrinter {

    public BusinessDailyAnalysisReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        // Uses the inherited buildTitleLine with the report-name string resource; the result
        // depends on the paper type passed in.
        return buildTitleLine(param.paperType, R.string.report_business_daily_analysis);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        // The header is three inherited lines in a fixed order: shop name, then date range, then
        // operator.
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        // reports.get(size - 4) below needs at least four entries; with fewer, this guard prints
        // an empty body instead of hitting a negative index.
        if (reports.size() < 4) {
            return "";
        }
        // The bean sits fourth from the end: with 4 entries it is index 0, with 6 it is index 2.
        // If that entry is not a BusinessDailyAnalysisBean, the cast throws ClassCastException.
        BusinessDailyAnalysisBean bean = (BusinessDailyAnalysisBean) reports.get(reports.size() - 4);
        StringBuilder builder = new StringBuilder();
        builder.append(formatSectionTitle(param.paperType, R.string.business_type));
        // Prints one amount row per business type, labelled with its bill type's name. If
        // business_types is null, the for-each throws NullPointerException.
        for (BusinessDailyAnalysisBean.BusinessTypeItem item : bean.business_types) {
            builder.append(formatNamedAmountRow(param.paperType, item.bill_type.getName(), item.total));
        }
        //营业分析
        builder.append(formatSectionTitle(param.paperType, R.string.business_analysis));

        //餐桌
        builder.append(formatCountRow(param.paperType, R.string.table_count, (int) bean.table_count));
        //已结账单
        builder.append(formatCountRow(param.paperType, R.string.billed_count, (int) bean.bill_count));
        //反结账单数
        builder.append(formatCountRow(param.paperType, R.string.reversed_bill_count, (int) bean.reversed_bill_count));
        //流水号范围
        builder.append(formatLabelRow(param.paperType, R.string.bill_sn_range, bean.bill_sn_range));
        //就餐人数
        builder.append(formatCountRow(param.paperType, R.string.customers, (int) bean.customers));
        //账单平均时长
        builder.append(formatCountRow(param.paperType, R.string.bill_avg_time, (int) bean.bill_avg_time));
        //账单平均额
        builder.append(formatAmountRow(param.paperType, R.string.bill_avg_total, bean.bill_avg_total));
        //客单平均额
        builder.append(formatAmountRow(param.paperType, R.string.customer_avg_total, bean.customer_avg_total));
        //发票金额
        builder.append(formatAmountRow(param.paperType, R.string.invoice_amount, bean.invoice_amount));
        //发票份数
        builder.append(formatCountRow(param.paperType, R.string.invoice_count, (int) bean.invoice_count));
        //补单账单总额
        builder.append(formatAmountRow(param.paperType, R.string.supplement_bill, bean.supplement_bill_total));
        //营业统计
        builder.append(formatSectionTitle(param.paperType, R.string.business_stat));

        //菜品销售
        builder.append(formatAmountRow(param.paperType, R.string.dish_total_amount, bean.total));
        // Each dish type is printed under the dish sales total with a "--" prefix, which marks it
        // as a breakdown line rather than a separate figure.
        for (BusinessDailyAnalysisBean.DishTypeItem dishType : bean.dish_types) {
            builder.append(formatNamedAmountRow(param.paperType, "--" + dishType.name, dishType.total));
        }
        //总优惠额（赠送额 + 折扣额）
        builder.append(formatAmountRow(param.paperType, R.string.total_offer, bean.offer + bean.discount));
        //折扣额
        builder.append(formatAmountRow(param.paperType, R.string.total_discount_amount, bean.discount));
        //赠送额
        builder.append(formatAmountRow(param.paperType, R.string.total_present_amount, bean.offer));
        //菜品应收
        builder.append(formatAmountRow(param.paperType, R.string.total_dish_pay, bean.base_pay));
        //服务费
        builder.append(formatAmountRow(param.paperType, R.string.fee, bean.fee));
        //配送费
        builder.append(formatAmountRow(param.paperType, R.string.label_delivery_fee, bean.delivery_fee));
        //打包费
        builder.append(formatAmountRow(param.paperType, R.string.label_baling_charge, bean.baling_charges));
        //应付金额
        builder.append(formatAmountRow(param.paperType, R.string.total_pay, bean.pay));
        //退菜额
        builder.append(formatAmountRow(param.paperType, R.string.total_returned, bean.returned_amount));
        //部门统计销售
        builder.append(formatSectionTitle(param.paperType, R.string.department_stat));
        // Each department gets a name line indented four spaces, followed by four "--" sub-rows:
        // sales, payable, discount and present amounts.
        for (BusinessDailyAnalysisBean.DepartmentItem department : bean.departments) {
            // Raw "\r\n" ends the line here, the same ending the section titles use, so the
            // department name starts a line of its own.
            builder.append("    ").append(department.name).append("\r\n");
            // Sub-row labels come from string resources with a "--" prefix, so they look like the
            // other breakdown lines even though they are looked up again for every department.
            builder.append(formatNamedAmountRow(param.paperType, "--" + ResourceUtils.getString(R.string.sales_amount), department.sales_price));
            builder.append(formatNamedAmountRow(param.paperType, "--" + ResourceUtils.getString(R.string.payable_amount), department.proceeds));
            builder.append(formatNamedAmountRow(param.paperType, "--" + ResourceUtils.getString(R.string.discount_amount), department.discount));
            builder.append(formatNamedAmountRow(param.paperType, "--" + ResourceUtils.getString(R.string.present_amount), department.presented_price));
        }
        //折扣统计
        builder.append(formatSectionTitle(param.paperType, R.string.discount_stat));

        //账单折扣总额
        builder.append(formatAmountRow(param.paperType, R.string.bill_pay_discount_all, bean.bill_discount_amount));
        //菜品折扣总额
        builder.append(formatAmountRow(param.paperType, R.string.bill_pay_discount_dish, bean.item_discount_amount));
        //折扣方案总额
        builder.append(formatAmountRow(param.paperType, R.string.discount_plan, bean.plan_discount_amount));
        // Individual discount plans are listed under the plan total, each with the "--" prefix.
        for (BusinessDailyAnalysisBean.DiscountPlanItem plan : bean.discount_plans) {
            builder.append(formatNamedAmountRow(param.paperType, "--" + plan.name, plan.amount));
        }
        //活动抵扣总额
        builder.append(formatAmountRow(param.paperType, R.string.bill_activity_discount, bean.activity_discount_amount));
        //营业结算
        builder.append(formatSectionTitle(param.paperType, R.string.business_settlement));
        //应收金额
        builder.append(formatAmountRow(param.paperType, R.string.payable_amount, bean.paid));
        //实收金额
        builder.append(formatAmountRow(param.paperType, R.string.proceeds_amount, bean.proceeds));
        // Real payment methods are broken down under proceeds; the names and amounts come from the
        // bean's payments list.
        for (CashPayMethod method : bean.payments) {
            builder.append(formatNamedAmountRow(param.paperType, "--" + method.name, method.proceeds));
        }
        //虚收金额
        builder.append(formatAmountRow(param.paperType, R.string.virtual_amount, bean.pseudo_proceeds));
        // Pseudo payment methods are broken down separately under the virtual-amount row, so they
        // are not mixed with the real proceeds above.
        for (CashPayMethod method : bean.pseudo_payments) {
            builder.append(formatNamedAmountRow(param.paperType, "--" + method.name, method.proceeds));
        }
        //抹零金额
        builder.append(formatAmountRow(param.paperType, R.string.erase_zero, bean.erased));
        //会员储值
        builder.append(formatSectionTitle(param.paperType, R.string.label_member_recharge));
        //充值金额
        builder.append(formatAmountRow(param.paperType, R.string.recharge_amount, bean.member_recharge_amount));
        //充值实收金额
        builder.append(formatAmountRow(param.paperType, R.string.recharge_paid_amount, bean.member_recharge_proceeds));
        //mp 会员充值金额
        builder.append(formatAmountRow(param.paperType, R.string.mp_recharge_amount, bean.mp_member_recharge_amount));
        //mp 会员充值实收金额
        builder.append(formatAmountRow(param.paperType, R.string.mp_recharge_paid_amount, bean.mp_member_recharge_proceeds));
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        // This report prints no footer, so everything after the body comes from the caller.
        return "";
    }

    /**
     * 分组标题
     *
     * @param resId 标题资源ID
     * @return 标题
     */
    private String formatSectionTitle(PaperType paperType, int resId) {
        // A section title is a line break, the title on its own line, then a paper-width divider.
        // The leading break leaves a gap after the previous section's last row.
        StringBuilder builder = new StringBuilder();
        builder.append("\r\n").append(ResourceUtils.getString(resId)).append("\r\n");
        builder.append(EscPosTextBuilder.divider(paperType));
        return builder.toString();
    }

    /**
     * 文本值行
     *
     * @param resId 标题资源ID
     * @param value 文本值
     * @return 文本值行
     */
    private String formatLabelRow(PaperType paperType, int resId, String value) {
        // Text-value row: the label is indented four spaces and the value is passed through as
        // given. It is used for the bill serial-number range, which is already a string.
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + ResourceUtils.getString(resId), value);
    }

    /**
     * 数量文本行，例如：12
     *
     * @param resId 标题资源ID
     * @param value 数量
     * @return 数量文本行
     */
    private String formatCountRow(PaperType paperType, int resId, int value) {
        // Count row: the integer is printed with String.valueOf, so it has no money formatting and
        // no decimals.
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + ResourceUtils.getString(resId), String.valueOf(value));
    }

    /**
     * 金额文本行
     *
     * @param resId 标题资源ID
     * @param money 金额
     * @return 金额文本行
     */
    private String formatAmountRow(PaperType paperType, int resId, float money) {
        // Amount row whose label comes from a string resource; the value goes through
        // MoneyFormatter.format.
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + ResourceUtils.getString(resId), MoneyFormatter.format(money));
    }

    /**
     * 金额文本行
     *
     * @param label 自定义标题
     * @param money 金额
     * @return 金额文本行
     */
    private String formatNamedAmountRow(PaperType paperType, String label, float money) {
        // Same as formatAmountRow but takes a ready-made label. Breakdown rows use it with their
        // "--" prefixed names.
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + label, MoneyFormatter.format(money));
    }

}
