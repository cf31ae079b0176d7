/*
 * Request that sets the password on first login, with all four values fixed in the constructor.
 * Its getters expose them under the keys country_code, account_phone, password and verify_code.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 首次登陆设置密码请求
 *
 */
public class FirstSetPwdRequest extends BaseRequest {
    private final String phoneNumber;
    private final String newPassword;

    private final String authCode;

    private final int country_code;

    public FirstSetPwdRequest(int country_code, String phoneNumber, String newPassword, String authCode) {
        this.country_code = country_code;
        this.phoneNumber = phoneNumber;
        this.newPassword = newPassword;
        this.authCode = authCode;
    }

    @JSONField(name = "country_code")
    public int getCountry_code() {
        return country_code;
    }

    @JSONField(name = "account_phone")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The new password goes through CardCrypto.encrypt on every read; if that throws, the trace is
     * printed and an empty string is returned, so this getter never throws.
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
