package com.dortevel.menu.bean.business.snack;

/**
 * 快餐设置
 */

public class SnackSettingBean {
    /**
     * Plain settings holder; values are kept exactly as given, with no range checks.
     */
    public int start_running_no;// 起始流水号
    public String running_no_name;// 流水号名称
    public int fast_food_bill_next_sn_no;// 下一单流水号
    public int card_no_mode;// 卡号格式
}
