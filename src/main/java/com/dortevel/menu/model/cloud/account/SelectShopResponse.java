/*
 * Reply after choosing a shop: the access token and pad number.
 */
package com.dortevel.menu.model.cloud.account;

/**
 * 选择一家店铺登录成功返回结果
 */
public class SelectShopResponse {
    public String accessToken;
    public int pad_number;
}
