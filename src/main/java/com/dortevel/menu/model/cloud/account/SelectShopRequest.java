/*
 * Picks one shop to log into; shop_id and user_id are public final and serialized by name.
 */
package com.dortevel.menu.model.cloud.account;

import com.dortevel.menu.model.cloud.BaseRequest;

/**
 * 选择一家店铺登录请求
 */
public class SelectShopRequest extends BaseRequest {
    public final int shop_id;
    public final int user_id;

    public SelectShopRequest(int shop_id, int user_id) {
        this.shop_id = shop_id;
        this.user_id = user_id;
    }
}
