/*
 * Carries one credit-account settlement: the bill, amount, payment method, time, the credit member
 * and the cashier user.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;

/**
 * 挂账结账详情
 */
public class CreditSettleDetailBean {
    public String bill_sn; // 账单SN
    public float credit_amount; // 挂账金额
    public int payment_id; // 挂账方式的pk_id
    public long credited_at;// 结账时间

    /**
     * 挂账会员信息
     */
    public CreditMemberItem credit_member;
    public BasicUserBean cashier;// 创建还款的用户
}
