/*
 * Success result of shop creation, read from JSON by field name; permissions reuse
 * LoginResponse.Permission.
 */
package com.dortevel.menu.model.cloud.account;

import java.util.List;

/**
 * 创建店铺成功返回结果
 */
public class CreateShopResponse {
    public String accessToken;
    public int user_id;
    public String account_phone;
    public int shop_id;
    public int pad_number;
    public List<LoginResponse.Permission> permissions;
}
