package com.dortevel.menu.bean.member;

import java.io.Serializable;

/**
 * 会员卡充值参数
 **/
public class MemberParameterBean extends MemberBasicDataBean implements Serializable, Cloneable {

    /**
     * fastjson leaves these defaults in place when the incoming JSON omits a field.
     */
    public double max_amount = 5000;//浮点型,最大金额   [必填]
    public int recharge_equal_paid = 0;//充点计算收款    [必填]
    public int rechargeable_card_order_full = 0;//是否强制设置会员卡注销金额   [必填]
    public int rechargeable_card_member_discount = 1;//充值会员卡有折扣  [必填]
    public int widthdraw_money_principal = 0;//提现责任人 [必填]
}
