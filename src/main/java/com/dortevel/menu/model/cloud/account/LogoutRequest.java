/*
 * Logout request; adds the user id and phone as public final fields on top of BaseShopRequest, set
 * once in the constructor.
 */
package com.dortevel.menu.model.cloud.account;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 退出登录请求
 */
public class LogoutRequest extends BaseShopRequest {

    public final int user_id;
    public final String account_phone;

    public LogoutRequest(int user_id, String account_phone) {
        this.user_id = user_id;
        this.account_phone = account_phone;
    }
}
