/*
 * Holds one category consumption rank row and turns it into four cells: area, category and
 * two-decimal quantity and sales.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 菜品消费排行
 *
 */
public class DishConsumerRankedBean extends BaseReportBean {
    // 菜品类别
    public String category_name;
    // 销售数量
    public float sales_qty;
    // 销售金额
    public float total_sales_cash;
    // 区域名称
    public String market_name;
    /**
     * Reused by every toArray call, so each call overwrites and returns the same array instance.
     */
    private String[] array = new String[4];

    @Override
    public String[] toArray() {
        array[0] = convertMarketName(market_name);
        array[1] = category_name;
        array[2] = ReportUtil.formatTwoDecimals(sales_qty);
        array[3] = ReportUtil.formatTwoDecimals(total_sales_cash);
        return array;
    }
}
