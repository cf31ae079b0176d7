/*
 * First-login check of a phone number and password for a shop; all four fields are public and
 * serialized by name.
 */
package com.dortevel.menu.model.cloud.account;

import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 首次登陆校验手机号和密码请求
 */
public class VerifyAccountPhoneRequest extends BaseRequest {

    public final int shop_id;
    public final int country_code;
    public final String account_phone;
    public String password = "";

    public VerifyAccountPhoneRequest(int shop_id, int country_code, String account_phone, String password) {
        this.shop_id = shop_id;
        this.country_code = country_code;
        this.account_phone = account_phone;
        // Unlike the getter-based requests, encryption happens once, here; if it throws, password
        // keeps its initial empty value.
        try {
            this.password = CardCrypto.encrypt(password);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
