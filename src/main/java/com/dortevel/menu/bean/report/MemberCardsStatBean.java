/*
 * Placeholder report row with no fields; toArray always returns an empty array.
 */
package com.dortevel.menu.bean.report;

/**
 * 会员卡类统计表
 *
 */
public class MemberCardsStatBean extends BaseReportBean {
    @Override
    public String[] toArray() {
        return new String[0];
    }
}
