/*
 * Plain holder of the fields returned for a created member recharge, including the operator and a
 * status code, with no parsing logic of its own.
 */
package com.dortevel.menu.model.cloud.member.recharge;

public class CreateMemberRechargeResponse {
    public int id;
    public String member_id;
    public float income;
    public float recharge;
    public int payment_method_id;
    public String voucher_code;
    public String auth_code;
    public int operator_id;
    public String operator_name;
    public int status;
}
