/*
 * Holds one staff member's sales of one dish on one day and turns it into fifteen cells. Each
 * numeric field is formatted to two decimals in field order.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 员工销售明细表
 *
 */
public class StaffSalesDetailBean extends BaseReportBean {
    // 账户名
    public String user_name;
    // 账户标识
    public int user_id;
    // 上单日期
    public long date;
    // 菜品名称
    public String dish_name;
    // 单位
    public String unit_name;
    // 均价
    public float average_price;
    // 点菜数
    public float qty;
    // 退菜数
    public float returned_qty;
    // 赠送数
    public float presented_qty;
    // 净消费数
    public float consumption_qty;
    // 消费金额
    public float consumption_amount;
    // 打折
    public float discount;
    // 赠送
    public float offer;
    // 实收
    public float pay;
    // 套餐
    public float meal_qty;
    // 单点
    public float single_qty;


    @Override
    public String[] toArray() {
        // Only user_id is left out. date goes through convertDay, and set-meal and single
        // quantities come last, after pay.
        return new String[]{
                user_name,
                convertDay(date),
                dish_name,
                unit_name,
                ReportUtil.formatTwoDecimals(average_price),
                ReportUtil.formatTwoDecimals(qty),
                ReportUtil.formatTwoDecimals(returned_qty),
                ReportUtil.formatTwoDecimals(presented_qty),
                ReportUtil.formatTwoDecimals(consumption_qty),
                ReportUtil.formatTwoDecimals(consumption_amount),
                ReportUtil.formatTwoDecimals(discount),
                ReportUtil.formatTwoDecimals(offer),
                ReportUtil.formatTwoDecimals(pay),
                ReportUtil.formatTwoDecimals(meal_qty),
                ReportUtil.formatTwoDecimals(single_qty)
        };
    }
}
