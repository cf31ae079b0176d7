/*
 * Holds one cash summary row per area and settlement method and turns it into three cells:
 * converted area name, method name and two-decimal cash received.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 现金汇总统计
 *
 */
public class CashSummaryBean extends BaseReportBean {
    // 区域名称
    public String market_name;
    // 结算方式标识
    public String payment_method_id;
    // 结算方式名称
    public String payment_method_name;
    // 现金实收
    public float real_cash;

    @Override
    public String[] toArray() {
        // payment_method_id is not shown.
        return new String[]{
                convertMarketName(market_name),
                payment_method_name,
                ReportUtil.formatTwoDecimals(real_cash)
        };
    }
}
