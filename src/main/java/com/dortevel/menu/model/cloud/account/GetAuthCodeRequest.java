/*
 * Asks for a verification code for a phone number; the two public final fields are serialized
 * under their own names.
 */
package com.dortevel.menu.model.cloud.account;

import com.dortevel.menu.model.cloud.BaseRequest;

/**
 * 获取验证码请求
 */
public class GetAuthCodeRequest extends BaseRequest {
    public final int country_code;
    public final String account_phone;

    public GetAuthCodeRequest(int country_code, String account_phone) {
        this.country_code = country_code;
        this.account_phone = account_phone;
    }
}
