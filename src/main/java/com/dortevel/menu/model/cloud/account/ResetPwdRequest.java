/*
 * Forgot-password reset request: the constructor fixes the country code, phone, new password and
 * verification code, and the getters name them country_code, account_phone, password and
 * verify_code.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 忘记密码重置密码请求
 */
public class ResetPwdRequest extends BaseRequest {
    private final String phoneNumber;
    private final String newPassword;
    private final String authCode;

    private final int phone_code;

    public ResetPwdRequest(int phone_code, String phoneNumber, String newPassword, String authCode) {
        this.phone_code = phone_code;
        this.phoneNumber = phoneNumber;
        this.newPassword = newPassword;
        this.authCode = authCode;
    }

    @JSONField(name = "country_code")
    public int getPhone_code() {
        return phone_code;
    }

    @JSONField(name = "account_phone")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The new password passes through CardCrypto.encrypt at each read; either checked exception is
     * printed and swallowed, giving an empty password rather than an error.
     */
    @JSONField(name = "password")
    public String getNewPassword() {
        String str = "";
        try {
            str = CardCrypto.encrypt(newPassword);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    @JSONField(name = "verify_code")
    public String getAuthCode() {
        return authCode;
    }
}
