/*
 * Holds one business-hours slot row and turns it into four display cells: slot name, turnover,
 * order count and average per order, with both amounts at two decimals.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 营业时段分析
 *
 */
public class BusinessTimeSlotAnalysisBean extends BaseReportBean {
    // 时段标识
    public int period_index;
    // 时段名称
    public String period;
    // 营业额
    public float turnover;
    // 单数
    public int order_count;
    // 平均单额
    public float order_avg_turnover;

    @Override
    public String[] toArray() {
        // period_index is never written into the cells.
        return new String[]{
                period,
                ReportUtil.formatTwoDecimals(turnover),
                String.valueOf(order_count),
                ReportUtil.formatTwoDecimals(order_avg_turnover)
        };
    }
}
