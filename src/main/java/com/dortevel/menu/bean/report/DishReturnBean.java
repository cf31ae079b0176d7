/*
 * Holds one returned-dish record and flattens it into seventeen cells. The JSON bill_type integer
 * becomes a BusinessType, which picks the type label and whether the table name or card number
 * fills the next cell.
 */
package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 退菜明细
 *
 */
public class DishReturnBean extends BaseReportBean {
    // 上单时间
    public long date;
    // 授权人
    public String grantor_name;
    // 操作员
    public String created_by_user_name;
    // 单号
    public String bill_sn;
    // 台名称
    public String table_name;
    // 会员卡号
    public String card_no;
    // 菜品名称
    public String name;
    // 单位
    public String unit;
    // 数量
    public float qty;
    // 退菜数量
    public float returned_qty;
    // 退菜金额
    public float returned_price;
    // 折让
    public float discount;
    // 赠送金额
    public float presented_price;
    // 退菜转账金额
    public float actual_returned_price;
    // 营业类型
    private BusinessType bill_type = BusinessType.DINNER;
    // 点菜时间
    public long created_at;
    // 退菜时间
    public long returned_at;
    // 退菜原因
    public String reason;

    /**
     * Maps by enum ordinal; an out-of-range number throws ArrayIndexOutOfBoundsException. DINNER
     * is kept when JSON has no bill_type.
     */
    @JSONField(name = "bill_type")
    public void setBill_type(int bill_type) {
        this.bill_type = BusinessType.values()[bill_type];
    }

    @Override
    public String[] toArray() {
        // Indexes 0 to 16 are each filled below, except that cells 4 and 5 depend on the switch.
        String[] data = new String[17];
        // date goes through convertDay, while created_at and returned_at at the end go through
        // convertDate.
        data[0] = convertDay(date);
        data[1] = grantor_name;
        data[2] = created_by_user_name;
        data[3] = bill_sn;
        // Dine-in shows the table name, snack and takeout show the card number; any other constant
        // leaves cells 4 and 5 null.
        switch (bill_type) {
            case DINNER:
                data[4] = ResourceUtils.getString(R.string.label_dinner);
                data[5] = table_name;
                break;
            case SNACK:
                data[4] = ResourceUtils.getString(R.string.label_snack);;
                data[5] = card_no;
                break;
            case TAKE_OUT:
                data[4] = ResourceUtils.getString(R.string.takeout);;
                data[5] = card_no;
                break;
        }
        data[6] = name;
        data[7] = unit;
        // The six figures from qty to actual_returned_price are each at two decimals, in field
        // order.
        data[8] = ReportUtil.formatTwoDecimals(qty);
        data[9] = ReportUtil.formatTwoDecimals(returned_qty);
        data[10] = ReportUtil.formatTwoDecimals(returned_price);
        data[11] = ReportUtil.formatTwoDecimals(discount);
        data[12] = ReportUtil.formatTwoDecimals(presented_price);
        data[13] = ReportUtil.formatTwoDecimals(actual_returned_price);
        data[14] = reason;
        data[15] = convertDate(created_at);
        data[16] = convertDate(returned_at);
        return data;
    }
}
