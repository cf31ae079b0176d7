/*
 * Holds one dish's sales-ranking row, turns it into seven cells, and orders beans by sales_total
 * with the highest first when sorted.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 菜品销售排行统计
 *
 */
public class DishSalesStatRankedBean extends BaseReportBean implements Comparable{
    // 区域名称
    public String market_name;
    // 菜品标识
    public long dish_id;
    // 单位标识
    public long unit_id;
    // 菜品名称
    public String dish_name;
    // 类别标识
    public long type_id;
    // 类别名称
    public String type_name;
    // 菜品单位
    public String unit_name;
    // 菜品单价
    public float unit_price;
    // 销售数量
    public float sales_qty;
    // 合计
    public float sales_total;

    @Override
    public String[] toArray() {
        return new String[]{
                convertMarketName(market_name),
                dish_name,
                type_name,
                unit_name,
                ReportUtil.formatTwoDecimals(unit_price),
                ReportUtil.formatTwoDecimals(sales_qty),
                ReportUtil.formatTwoDecimals(sales_total)
        };
    }

    /**
     * Comparing with any other type throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object another) {
        DishSalesStatRankedBean dishSalesStatRankedBean = (DishSalesStatRankedBean) another;
        // The sign of the difference decides the order. With this at 120 and the other at 80, cha
        // is 40 and the result is -1, so this bean sorts first, giving descending order.
        float cha = this.sales_total - dishSalesStatRankedBean.sales_total;
        return cha < 0 ? 1 : cha == 0 ? 0 : -1;
    }
}
