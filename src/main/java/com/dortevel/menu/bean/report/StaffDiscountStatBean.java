/*
 * Holds one waiter discount record and flattens it into thirteen cells. The JSON bill_type integer
 * becomes a BusinessType, which picks the type label and whether the table name or card number is
 * shown.
 */
package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.Locale;

/**
 * 服务员打折统计表
 *
 */
public class StaffDiscountStatBean extends BaseReportBean {
    // 卡号
    public String card_no;
    // 操作员标识
    public int user_id;
    // 操作员
    public String user_name;
    // 上单时间
    public long date;
    // 单号
    public String sn;
    // 台名
    public String table_name;
    // 菜品名称
    public String dish_name;
    // 单位
    public String unit_name;
    // 数量
    public float qty;
    // 点菜金额（打折前）
    public float discounted_amount;
    // 折让金额
    public float discount_amount;
    // 折扣率
    public float discount_rate;
    // 手动折扣金额
    public float discount;
    // 营业类型
    private BusinessType bill_type = BusinessType.DINNER;
    // 打折时间
    public long operator_time;

    /**
     * Ordinal lookup: an out-of-range value throws ArrayIndexOutOfBoundsException, and a missing
     * bill_type leaves DINNER.
     */
    @JSONField(name = "bill_type")
    public void setBill_type(int bill_type) {
        this.bill_type = BusinessType.values()[bill_type];
    }

    @Override
    public String[] toArray() {
        String[] data = new String[13];
        data[0] = user_name;
        data[1] = convertDay(date);
        data[2] = sn;
        // Any constant other than the three handled leaves cells 3 and 4 null.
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
        data[5] = dish_name;
        data[6] = unit_name;
        data[7] = ReportUtil.formatTwoDecimals(qty);
        data[8] = ReportUtil.formatTwoDecimals(discounted_amount);
        data[9] = ReportUtil.formatTwoDecimals(discount_amount);
        // Unlike the other amounts, the rate is stored as a fraction and scaled here: 0.85 becomes
        // "85.00%". It uses the default locale, so the decimal separator may be a comma.
        data[10] = String.format(Locale.getDefault(),"%.2f", discount_rate * 100) + "%";
        data[11] = ReportUtil.formatTwoDecimals(discount);
        data[12] = convertDate(operator_time);
        return data;
    }
}
