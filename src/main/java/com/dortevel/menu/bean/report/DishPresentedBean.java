/*
 * Holds one gift record and turns it into ten display cells, with quantity and price at two
 * decimals and the time through convertDate.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 赠送明细
 *
 */
public class DishPresentedBean extends BaseReportBean {
    // 区域名称
    public String market_name;
    // 销售单流水号
    public String shop_bill_sn;
    // 菜品名称
    public String name;
    // 单位
    public String unit;
    // 赠送数量
    public float presented_qty;
    // 赠送价格
    public float presented_price;
    // 授权人
    public String grantor_name;
    // 操作员
    public String created_by_user_name;
    // 赠送原因
    public String reason;
    // 赠送时间
    public long operator_time;

    @Override
    public String[] toArray() {
        // Cell order follows the field order; text fields such as reason are passed through as
        // they are, including null.
        return new String[]{
                convertMarketName(market_name),
                shop_bill_sn,
                name,
                unit,
                ReportUtil.formatTwoDecimals(presented_qty),
                ReportUtil.formatTwoDecimals(presented_price),
                grantor_name,
                created_by_user_name,
                reason,
                convertDate(operator_time)
        };
    }
}
