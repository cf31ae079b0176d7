/*
 * Shop request that carries only the id of the recharge record to reverse, fixed once the
 * constructor sets it.
 */
package com.dortevel.menu.model.cloud.member.recharge;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class ReverseMemberRechargeRequest extends BaseShopRequest {
    public final int id;

    public ReverseMemberRechargeRequest(int id) {
        this.id = id;
    }
}
