/*
 * Placeholder report row with no fields; toArray always returns an empty array.
 */
package com.dortevel.menu.bean.report;

/**
 * 储值卡交易明细表
 *
 */
public class MemberRechargeBean extends BaseReportBean {
    @Override
    public String[] toArray() {
        return new String[0];
    }
}
