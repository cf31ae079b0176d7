/*
 * Reply to a payment: the stored payment's id, timestamps, method, amount and resulting bill info,
 * along with the member and credit member linked to it.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.Response;

public class PayBillResponse extends Response {
    public long id;
    public long created_at;
    public long updated_at;
    public int payment_method_id;
    public String payment_method_name;
    public float amount;
    public BillInfoBean billing_info;
    public MemberBean member;
    public CreditMemberItem credit_member;
}
