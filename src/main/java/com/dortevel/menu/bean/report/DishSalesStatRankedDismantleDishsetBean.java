/*
 * Holds one dish-ranking row for the mode where set meals are split into their dishes. It shows
 * total, in-set and single quantities, and sorts beans by total quantity, highest first.
 */
package com.dortevel.menu.bean.report;

import android.support.annotation.NonNull;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 菜品销售排行统计(拆分套餐模式)
 *
 */
public class DishSalesStatRankedDismantleDishsetBean extends BaseReportBean implements Comparable{
    // 区域名称
    public String market_name;
    // 菜品标识
    public String dish_id;
    // 单位标识
    public int unit_id;
    // 所属类型标识
    public int type_id;
    // 菜品名称
    public String dish_name;
    // 类别名称
    public String type_name;
    // 菜品单位
    public String unit_name;
    // 销售合计
    public float sales_qty;
    // 套餐内销售数量
    public float combo_qty;
    // 单品销售数量
    public float single_qty;

    /**
     * The three quantities are printed at two decimals; sales_qty is shown as given and is not
     * summed from combo_qty and single_qty here.
     */
    @Override
    public String[] toArray() {
        return new String[]{
                convertMarketName(market_name),
                dish_name,
                type_name,
                unit_name,
                ReportUtil.formatTwoDecimals(sales_qty),
                ReportUtil.formatTwoDecimals(combo_qty),
                ReportUtil.formatTwoDecimals(single_qty)
        };
    }

    /**
     * A non-matching type throws ClassCastException at the cast.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        DishSalesStatRankedDismantleDishsetBean dishSalesStatRankedDismantleDishsetBean = (DishSalesStatRankedDismantleDishsetBean) another;
        // Example: with 5 sold here and 8 in the other, cha is -3, which returns 1, so this bean
        // sorts after the other; equal totals return 0.
        float cha = this.sales_qty - dishSalesStatRankedDismantleDishsetBean.sales_qty;
        return cha < 0 ? 1 : cha == 0 ? 0 : -1;
    }
}
