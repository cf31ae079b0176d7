/*
 * Carries one member recharge as public fields on top of the shop request base. The constructor
 * rounds both amounts through MoneyFormatter, and the voucher and auth codes are set afterwards
 * through chainable setters that return the same request.
 */
package com.dortevel.menu.model.cloud.member.recharge;

import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class CreateMemberRechargeRequest extends BaseShopRequest {
    public String member_id;
    public int payment_method_id;
    public float income;
    /** 充值金额 */
    public float recharge;
    public String voucher_code;
    public String auth_code;

    public CreateMemberRechargeRequest(String memberId, int paymentMethodId, float income, float recharge) {
        member_id = memberId;
        payment_method_id = paymentMethodId;
        // Rounding happens only in this constructor, so assigning income or recharge directly
        // later skips it.
        this.income = MoneyFormatter.round(income);
        this.recharge = MoneyFormatter.round(recharge);
    }

    public CreateMemberRechargeRequest setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
        return this;
    }

    public CreateMemberRechargeRequest setAuth_code(String auth_code) {
        this.auth_code = auth_code;
        return this;
    }
}
