/*
 * Login request holding the country code, phone number and password passed to the constructor; the
 * getters expose them as country_code, account_phone and password.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequest {
    private final String phone_number;
    private final int phone_code;
    private final String password;

    public LoginRequest(int phone_code, String phone_number, String password) {
        this.phone_code = phone_code;
        this.phone_number = phone_number;
        this.password = password;
    }

    @JSONField(name = "country_code")
    public int getPhone_code() {
        return phone_code;
    }

    @JSONField(name = "account_phone")
    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Encrypts on each read via CardCrypto.encrypt; a thrown key-spec or algorithm exception is
     * printed and leaves the empty string as the password value.
     */
    @JSONField(name = "password")
    public String getPassword() {
        String str = "";
        try {
            str = CardCrypto.encrypt(password);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }
}
