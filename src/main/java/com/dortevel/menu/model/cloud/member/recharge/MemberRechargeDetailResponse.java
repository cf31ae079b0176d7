/*
 * Plain holder for one recharge record's details: bill number, member, amounts, payment method,
 * operator, several long timestamps and a status, all filled from outside this class.
 */
package com.dortevel.menu.model.cloud.member.recharge;

public class MemberRechargeDetailResponse {
    public int id;
    public String bill_number;
    public String member_id;
    public float income;
    public float recharge;
    public int payment_method_id;
    public long operator_id;
    public String operator_name;
    public long created_at;
    public long operated_at;
    public long updated_at;
    public int status;
    public long timestamp;
}
