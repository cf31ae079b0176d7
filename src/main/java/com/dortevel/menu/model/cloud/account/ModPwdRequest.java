/*
 * Password-change request for a signed-in shop user, built once from the phone number and the old
 * and new passwords. The old password is sent as old_password and the new one as password, each
 * encrypted separately when its getter runs.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 修改密码请求
 */
public class ModPwdRequest extends BaseShopRequest {
    /**
     * 旧密码
     */
    private final String oldPassword;
    /**
     * 新密码
     */
    private final String newPassword;
    /**
     * 手机号
     */
    private final String phoneNumber;

    public ModPwdRequest(String phoneNumber, String oldPassword, String newPassword) {
        this.phoneNumber = phoneNumber;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @JSONField(name = "account_phone")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * On InvalidKeySpecException or NoSuchAlgorithmException the trace is printed and the empty
     * string is returned, so old_password is then sent empty.
     */
    @JSONField(name = "old_password")
    public String getOldPassword() {
        String str = "";
        try {
            str = CardCrypto.encrypt(oldPassword);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same fallback as getOldPassword: a failed encryption yields an empty password value.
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
}
