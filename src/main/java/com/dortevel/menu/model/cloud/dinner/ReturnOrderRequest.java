package com.dortevel.menu.model.cloud.dinner;

import android.support.annotation.NonNull;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 退订请求
 */
public class ReturnOrderRequest extends BaseShopRequest {

    /**
     * 订单id
     */
    public final long id;

    /**
     * 退单原因
     */
    public final String reason;

    /**
     * 授权人信息
     */
    public AuthUserBean auth_user;

    /**
     * 退订请求
     *
     * @param id        订单ID
     * @param reason    退单原因
     */
    public ReturnOrderRequest(long id, @NonNull String reason) {
        this.id = id;
        this.reason = reason;
    }

    /**
     * 设置授权人
     *
     * @param auth_user     授权人信息
     * @return 请求
     */
    public ReturnOrderRequest setAuthUser(AuthUserBean auth_user) {
        this.auth_user = auth_user;
        return this;
    }
}
