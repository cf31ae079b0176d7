/*
 * Verification-code reply, filled from JSON keys matching the field names.
 */
package com.dortevel.menu.model.cloud.account;

/**
 * 获取验证码成功返回结果
 */
public class GetAuthCodeResponse {
    public String verify_code;

    public String account_phone;

    public int country_code;
}
