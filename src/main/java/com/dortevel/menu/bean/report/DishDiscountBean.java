/*
 * Holds one discount record and turns it into nine cells: area, bill number, quantity and amounts
 * at two decimals, rate with a percent sign, operator and time.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 折扣明细
 *
 */
public class DishDiscountBean extends BaseReportBean {
    // 区域名称
    public String market_name;
    // 销售单流水号
    public String shop_bill_sn;
    // 数量
    public float qty;
    // 原价
    public float discounted_cash;
    // 折让
    public float discount_cash;
    // 折扣率
    public float discount_rate;
    // 折后金额
    public float discount_money;
    // 操作员
    public String operator;
    // 折扣时间
    public long operator_time;
    /**
     * One array per bean; each toArray call refills it and returns that same instance.
     */
    private String[] array = new String[9];

    @Override
    public String[] toArray() {
        array[0] = convertMarketName(market_name);
        array[1] = shop_bill_sn;
        array[2] = ReportUtil.formatTwoDecimals(qty);
        array[3] = ReportUtil.formatTwoDecimals(discounted_cash);
        array[4] = ReportUtil.formatTwoDecimals(discount_cash);
        // The rate is printed as stored, then "%" is added: 85 shows as "85.00%".
        array[5] = ReportUtil.formatTwoDecimals(discount_rate) + "%";
        array[6] = ReportUtil.formatTwoDecimals(discount_money);
        array[7] = operator;
        array[8] = convertDate(operator_time);
        return array;
    }
}
