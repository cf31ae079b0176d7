/*
 * Holds one member card consumption record and turns it into eight cells: bill number, member
 * details, two-decimal amount, operator and converted time.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 会员消费记录
 *
 */
public class MemberConsumeRecordsBean extends BaseReportBean {
    // 会员卡消费记录标识
    public long id;
    // 会员标识
    public long member_id;
    // 会员卡类别标识
    public long type_id;
    // 操作员标识
    public long operator_id;
    // 关联账单标识
    public long bill_id;
    // 关联账单号
    public String bill_sn;
    // 会员手机号
    public String mobile;
    // 会员姓名
    public String name;
    // 会员卡类别名
    public String type_name;
    // 会员卡号
    public String card_code;
    // 消费金额
    public float amount;
    // 操作员
    public String operator_name;
    // 操作时间
    public long operatored_at;

    @Override
    public String[] toArray() {
        // The id fields, member_id, type_id, operator_id and bill_id, stay out of the row; only
        // the readable names and numbers are shown.
        return new String[]{
                bill_sn,
                mobile,
                name,
                type_name,
                card_code,
                ReportUtil.formatTwoDecimals(amount),
                operator_name,
                convertDate(operatored_at)
        };
    }
}
