package com.dortevel.menu.model.cloud.others;

/**
 * 获取商家信息API.
 */
public class GetShopInfoResponse {

    /**
     * 商家id int.
     */
    public int shop_id;

    /**
     * 商家信息:账号名 String.
     */
    public String account_phone;

    /**
     * 商家信息:名称 String.
     */
    public String shop_name;

    /**
     * 商家信息:电话 String.
     */
    public String tel;

    /**
     * 商家信息:地址 String.
     */
    public String address;

    /**
     * 商家信息:国家 int.
     */
    public int country = -1;

    /**
     * 商家信息:省/州 int.
     */
    public int province = -1;

    /**
     * 商家信息:市 int.
     */
    public int city = -1;

    /**
     * 商家信息:区/县 int.
     */
    public int region = -1;

    /**
     * accessToken
     */
    public String accessToken;
}
