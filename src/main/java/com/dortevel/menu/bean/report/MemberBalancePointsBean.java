/*
 * Placeholder report row with no fields; toArray always returns an empty array.
 */
package com.dortevel.menu.bean.report;

/**
 * 积分余额表
 *
 */
public class MemberBalancePointsBean extends BaseReportBean {
    @Override
    public String[] toArray() {
        return new String[0];
    }
}
