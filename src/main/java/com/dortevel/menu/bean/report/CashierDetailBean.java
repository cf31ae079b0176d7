/*
 * Holds one bill from the cashier bill-detail report and flattens it into a row whose width
 * follows the configured settlement methods. The JSON bill_type integer is mapped to a
 * BusinessType, which decides the type label and whether the table name or card number is shown.
 */
package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 账单明细表
 *
 */
public class CashierDetailBean extends BaseReportBean {

    // 收银员
    public String user_name;
    // 收银员标识
    public int user_id;
    // 时间
    public long date;
    // 单号
    public String sn;
    // 台名称
    public String table_name;
    // 结账时间
    public long billed_at;
    // 消费
    public float pay;
    // 实收
    public float proceeds;
    // 结算方式
    public List<CashPayMethod> payments;
    // 抹零
    public float erased;
    // 会员卡号
    public String card_no;
    // 营业类型
    private BusinessType bill_type = BusinessType.DINNER;

    /**
     * Picks the enum constant by ordinal, so 0 gives the first BusinessType constant; a value
     * outside the range throws ArrayIndexOutOfBoundsException. If JSON carries no bill_type,
     * DINNER stays in effect.
     */
    @JSONField(name = "bill_type")
    public void setBill_type(int bill_type) {
        this.bill_type = BusinessType.values()[bill_type];
    }

    @Override
    public String[] toArray() {
        List<PayWayBean> payWays = ReportUtil.getPayWays();
        // Eight fixed leading cells, one cell per pay way, then one trailing cell for erased. With
        // 3 pay ways the length is 12, pay-way cells are 8 to 10 and erased is at 11.
        String[] data = new String[payWays.size() + 9];
        data[0] = user_name;
        data[1] = convertDay(date);
        data[2] = sn;
        // Any BusinessType constant not handled below leaves cells 3 and 4 null.
        switch (bill_type) {
            case DINNER:
                data[3] = ResourceUtils.getString(R.string.label_dinner);
                data[4] = table_name;
                break;
            case SNACK:
                data[3] = ResourceUtils.getString(R.string.label_snack);;
                data[4] = card_no;
                break;
            case TAKE_OUT:
                data[3] = ResourceUtils.getString(R.string.takeout);;
                data[4] = card_no;
                break;
        }
        data[5] = convertDate(billed_at);
        data[6] = String.valueOf(pay);
        data[7] = String.valueOf(proceeds);
        // Each pay-way column takes the proceeds of the payment with the same id. A method the
        // bill did not use stays null, and if two payments share an id the later one wins.
        for (int i = 0; i < payWays.size(); i++) {
            for (CashPayMethod payment : payments) {
                if (payment.id == payWays.get(i).id) {
                    data[i + 8] = String.valueOf(payment.proceeds);
                }
            }
        }
        data[data.length - 1] = String.valueOf(erased);
        return data;
    }
}
