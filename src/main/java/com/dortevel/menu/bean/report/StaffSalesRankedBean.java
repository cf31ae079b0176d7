/*
 * Holds one waiter's sales-ranking totals and turns them into thirteen cells: account, name,
 * position, then twelve figures at two decimals.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 服务员销售排行
 *
 */
public class StaffSalesRankedBean extends BaseReportBean {
    // 账户
    public String user_account;
    // 所属职位标识
    public int position_id;
    // 账户标识
    public int user_id;
    // 姓名
    public String name;
    // 所属职位名称
    public String position_name;
    // 账单量
    public float order_count;
    // 销售数
    public float sales_qty;
    // 销售额
    public float sales_amount;
    // 退菜数
    public float returned_qty;
    // 退菜额
    public float returned_amount;
    // 赠送数
    public float presented_qty;
    // 赠送额
    public float presented_amount;
    // 净消费数
    public float net_qty;
    // 净消费额
    public float net_amount;
    // 结账单额
    public float order_amount;

    @Override
    public String[] toArray() {
        // The cell order does not follow the field order: order_amount comes right after
        // order_count, and the return pair comes before the sales pair. Headers must match this
        // order, and position_id and user_id are not shown.
        return new String[]{
                user_account,
                name,
                position_name,
                ReportUtil.formatTwoDecimals(order_count),
                ReportUtil.formatTwoDecimals(order_amount),
                ReportUtil.formatTwoDecimals(returned_qty),
                ReportUtil.formatTwoDecimals(returned_amount),
                ReportUtil.formatTwoDecimals(sales_qty),
                ReportUtil.formatTwoDecimals(sales_amount),
                ReportUtil.formatTwoDecimals(presented_qty),
                ReportUtil.formatTwoDecimals(presented_amount),
                ReportUtil.formatTwoDecimals(net_qty),
                ReportUtil.formatTwoDecimals(net_amount)
        };
    }
}
