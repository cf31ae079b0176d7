/*
 * Account verification success reply, read from JSON by field name, with permission ids held in a
 * nested type.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 验证账户成功返回结果
 */
public class VerifyAccountCardResponse {
    public int is_first;
    public String accessToken;
    public int user_id;
    public String account_phone;
    public String shop_name;
    public int shop_id;
    public String name;
    public int country_code;

    public ArrayList<Permission> permissions;

    /**
     * Permission entry whose id is read from the JSON key perm_id.
     */
    public static class Permission {
        @JSONField(name = "perm_id")
        public int id;
    }
}
