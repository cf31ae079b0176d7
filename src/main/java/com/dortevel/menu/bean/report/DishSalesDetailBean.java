/*
 * Holds one dish-sales detail line and flattens it into eighteen cells. The JSON bill_type integer
 * becomes a BusinessType, which decides the type label and whether the table name or card number
 * is shown. The price, quantities and amounts follow, each at two decimals.
 */
package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 菜品销售明细表
 *
 */
public class DishSalesDetailBean extends BaseReportBean {
    // 菜品标识
    public int dish_id;
    // 销售菜品名称
    public String dish_name;
    // 菜品类别名称
    public String type_name;
    // 上单日期
    public long date;
    // 单号
    public String sn;
    // 台名
    public String table_name;
    // 操作员标识
    public int user_id;
    // 操作员
    public String user_name;
    // 类别标识
    public int type_id;
    // 单位
    public String unit_name;
    // 菜品均价
    public float average_price;
    // 点菜数量
    public float qty;
    // 退菜数量
    public float returned_qty;
    // 赠送数
    public float presented_qty;
    // 会员卡号
    public String card_no;
    // 净消费数量
    public float consumption_qty;
    // 净数量
    public float net_qty;
    // 消费金额
    public float consumption_amount;
    // 打折金额
    public float discount_amount;
    // 赠送金额
    public float offer;
    // 实收
    public float pay;
    // 营业类型
    private BusinessType bill_type = BusinessType.DINNER;

    /**
     * Maps by ordinal: 0 selects the first BusinessType constant, and any value past the last
     * constant throws ArrayIndexOutOfBoundsException. Without a bill_type in JSON, DINNER is used.
     */
    @JSONField(name = "bill_type")
    public void setBill_type(int bill_type) {
        this.bill_type = BusinessType.values()[bill_type];
    }

    @Override
    public String[] toArray() {
        // Cells 0 to 17 are filled in order below; ids such as dish_id, user_id and type_id are
        // not output.
        String[] data = new String[18];
        data[0] = dish_name;
        data[1] = type_name;
        data[2] = convertDay(date);
        data[3] = sn;
        // Dine-in fills cell 5 with the table name, snack and takeout with the card number; any
        // unhandled constant leaves cells 4 and 5 null.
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
        data[6] = user_name;
        data[7] = unit_name;
        // Price, the five quantity columns and the four amount columns follow in a fixed order
        // that the report headers must match.
        data[8] = ReportUtil.formatTwoDecimals(average_price);
        data[9] = ReportUtil.formatTwoDecimals(qty);
        data[10] = ReportUtil.formatTwoDecimals(returned_qty);
        data[11] = ReportUtil.formatTwoDecimals(presented_qty);
        data[12] = ReportUtil.formatTwoDecimals(consumption_qty);
        data[13] = ReportUtil.formatTwoDecimals(net_qty);
        data[14] = ReportUtil.formatTwoDecimals(consumption_amount);
        data[15] = ReportUtil.formatTwoDecimals(discount_amount);
        data[16] = ReportUtil.formatTwoDecimals(offer);
        data[17] = ReportUtil.formatTwoDecimals(pay);
        return data;
    }
}
