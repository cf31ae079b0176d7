/*
 * Receives the answer to the phone-and-password check; the JSONField names let fastjson fill it
 * from either snake_case or camelCase keys, e.g. "user_id" or "userId".
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 校验手机号和密码成功返回结果
 */
public class VerifyAccountPhoneResponse {
    @JSONField(name = "is_first", alternateNames = {"isFirst"})
    public int isFirst;
    public String accessToken;
    @JSONField(name = "user_id", alternateNames = {"userId"})
    public int userId;
    public String name;
    public List<LoginResponse.Permission> permissions;
}
