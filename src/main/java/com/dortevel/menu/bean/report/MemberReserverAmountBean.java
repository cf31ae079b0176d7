/*
 * Placeholder report row with no fields; toArray always returns an empty array.
 */
package com.dortevel.menu.bean.report;

/**
 * 会员预存款报表
 *
 */
public class MemberReserverAmountBean extends BaseReportBean {
    @Override
    public String[] toArray() {
        return new String[0];
    }
}
