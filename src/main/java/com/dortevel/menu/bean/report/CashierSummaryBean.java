/*
 * Holds one cashier's totals and turns them into a row: account, name, bill count, amounts at two
 * decimals, one column per configured pay way, and erased last.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 收银汇总表
 *
 */
public class CashierSummaryBean extends BaseReportBean {

    // 账号
    public String user_account;
    // 姓名
    public String name;
    // 帐单数
    public int bill_count;
    // 应收
    public float pay;
    // 实收
    public float proceeds;
    // 抹零
    public float erased;
    // 结算方式
    public List<CashPayMethod> payments;

    @Override
    public String[] toArray() {
        List<PayWayBean> payWays = ReportUtil.getPayWays();
        // Five leading cells, one per pay way, one trailing. With 2 pay ways the length is 8, pay
        // ways go in 5 and 6, and erased goes in 7.
        String[] data = new String[payWays.size() + 6];
        data[0] = user_account;
        data[1] = name;
        data[2] = String.valueOf(bill_count);
        data[3] = ReportUtil.formatTwoDecimals(pay);
        data[4] = ReportUtil.formatTwoDecimals(proceeds);
        // Methods with no matching payment id stay null; a duplicate id overwrites the earlier
        // value.
        for (int i = 0; i < payWays.size(); i++) {
            for (CashPayMethod payment : payments) {
                if (payment.id == payWays.get(i).id) {
                    data[i + 5] = ReportUtil.formatTwoDecimals(payment.proceeds);
                }
            }
        }
        data[data.length - 1] = ReportUtil.formatTwoDecimals(erased);
        return data;
    }
}
