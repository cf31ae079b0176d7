/*
 * Holds one member top-up record and turns it into ten cells: member details, settlement method
 * name, three amounts at two decimals, operator and time.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 会员充值记录
 *
 */
public class MemberRechargeRecordBean extends BaseReportBean {
    // 手机号
    public String mobile;
    // 姓名
    public String name;
    // 卡类别
    public String type_name;
    // 充值号
    public String card_code;
    // 结算方式标识
    public int payment_method_id;
    // 结算方式名称
    public String payment_method_name;
    // 充值金额
    public float recharge;
    // 收入金额
    public float income;
    // 赠送金额
    public float presented_amount;
    // 操作员
    public String operator_name;
    // 时间
    public long operated_at;

    @Override
    public String[] toArray() {
        // payment_method_id is not shown. Recharge, income and presented_amount are formatted
        // independently, and no total is checked between them.
        return new String[]{
                mobile,
                name,
                type_name,
                card_code,
                payment_method_name,
                ReportUtil.formatTwoDecimals(recharge),
                ReportUtil.formatTwoDecimals(income),
                ReportUtil.formatTwoDecimals(presented_amount),
                operator_name,
                convertDate(operated_at)
        };
    }
}
