/*
 * Shop request that names one recharge record by its id, which is fixed at construction.
 */
package com.dortevel.menu.model.cloud.member.recharge;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class GetMemberRechargeDetailRequest extends BaseShopRequest {
    public final int id;

    public GetMemberRechargeDetailRequest(int id) {
        this.id = id;
    }
}
