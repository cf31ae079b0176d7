/*
 * Carries the edited shop name, address, phone and four region codes; it defines no parts or
 * sending logic of its own, so whatever BaseShopRequest provides applies.
 */
package com.dortevel.menu.model.cloud.others;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 修改商家信息API.
 */
public class ModifyShopInfoRequest extends BaseShopRequest {

    /**
     * 商家信息:名.
     */
    public final String shop_name;

    /**
     * 商家信息:地址.
     */
    public final String address;

    /**
     * 商家信息:电话 String.
     */
    public final String tel;

    /**
     * 商家信息:国家 int.
     */
    public int country;

    /**
     * 商家信息:/省/州 int.
     */
    public int province;

    /**
     * 商家信息:市 int.
     */
    public int city;

    /**
     * 商家信息:区/县 int.
     */
    public int region;

    /**
     * Copies all seven arguments unchecked; only the three strings are final, and the region codes
     * stay assignable afterward.
     */
    public ModifyShopInfoRequest(String shop_name, String address, String tel, int country, int province, int city,
            int region) {
        this.shop_name = shop_name;
        this.address = address;
        this.tel = tel;
        this.country = country;
        this.province = province;
        this.city = city;
        this.region = region;
    }
}
