/*
 * Holds one credit (on-account) record with its member, bill and staff member, and turns it into
 * seven display cells.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 挂账明细
 *
 */
public class CreditDocDetailBean extends BaseReportBean {
    // 挂账会员
    public CreditMemberItem credit_member;
    // 挂账单据
    public CreditBillItem bill;
    // 挂账人
    public StaffBean user;
    // 挂账时间
    public Long credited_at;
    // 挂账金额
    public float amount;
    // 已还款金额
    public Float settled_amount;
    // 最后还款时间
    public Long settled_at;

    @Override
    public String[] toArray() {
        // credit_member, bill and user are dereferenced without checks, so each must be set. Each
        // nullable boxed field shows as an empty string when null.
        return new String[]{
                credit_member.name,
                bill.sn,
                user.name,
                credited_at == null ? "" : convertDate(credited_at),
                ReportUtil.formatTwoDecimals(amount),
                settled_amount == null ? "" : ReportUtil.formatTwoDecimals(settled_amount),
                settled_at == null ? "" : convertDate(settled_at)
        };
    }

    /**
     * Only sn is shown in the row.
     */
    public static class CreditBillItem {
        // 销售单流水号
        public String sn;
        // 销售单标识
        public int id;
    }

    /**
     * Only name is shown in the row.
     */
    public static class CreditMemberItem {
        // 会员名称
        public String name;
        // 挂账会员标识
        public int id;
    }
}
