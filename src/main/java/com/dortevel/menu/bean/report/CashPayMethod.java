package com.dortevel.menu.bean.report;

/**
 * 现金结算方式
 *
 */
public class CashPayMethod {
    // 结算方式标识
    public int id;
    // 结算流水号
    public String voucher;
    // 结算方式名称
    public String name;
    // 实收
    public float proceeds;
}
