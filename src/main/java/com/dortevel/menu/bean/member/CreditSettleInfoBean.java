/*
 * Carries a credit member's identity, contact, responsible person, outstanding credit amount and
 * type.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;

/**
 * 挂账会员
 */
public class CreditSettleInfoBean {
    public int id;
    public String name;
    public String phone;//联系方式
    public String principal;//负责人

    public float credit_amount; // 挂账欠款金额
    /**
     * 挂账会员标签：对私或对公
     */
    public CreditMemberItem type;
}
