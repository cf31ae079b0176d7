/*
 * Shop-creation request filled by chained setters, each returning this. Its JSON keys come from
 * the JSONField names on the getters, so they differ from the field names; for example shopName is
 * sent as name and authCode as verify_code. The password is passed through CardCrypto.encrypt each
 * time getPassword is read.
 */
package com.dortevel.menu.model.cloud.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;
import com.dortevel.menu.ui.account.CreateShopDialog;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 创建店铺请求
 */
public class CreateShopRequest extends BaseRequest {


    private String shopName;
    private String authCode;
    private CreateShopDialog.AddressParams address;
    private String password;
    private String phone_number;
    private int country_code;
    private boolean isOwn;

    public CreateShopRequest setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public CreateShopRequest setPhone(int country_code, String phone_number) {
        this.country_code = country_code;
        this.phone_number = phone_number;
        return this;
    }

    public CreateShopRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public CreateShopRequest setAddress(CreateShopDialog.AddressParams address) {
        this.address = address;
        return this;
    }

    public CreateShopRequest setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public CreateShopRequest setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
        return this;
    }

    @JSONField(name = "account_phone")
    public String getPhone_number() {
        return phone_number;
    }

    @JSONField(name = "password")
    public String getPassword() {
        // If CardCrypto.encrypt throws either checked exception, the trace is printed and this
        // empty string is returned as the password instead of an error.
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

    @JSONField(name = "name")
    public String getShopName() {
        return shopName;
    }

    @JSONField(name = "verify_code")
    public String getAuthCode() {
        return authCode;
    }

    /**
     * setAddress must be called before serializing; with address still null, this getter and the
     * country, province, city and region getters throw NullPointerException.
     */
    @JSONField(name = "address")
    public String getAddressDetail() {
        return address.detailAddress;
    }

    @JSONField(name = "country")
    public Integer getCountry() {
        return address.countryId;
    }

    @JSONField(name = "province")
    public Integer getProvince() {
        return address.stateId;
    }

    @JSONField(name = "city")
    public Integer getCity() {
        return address.cityId;
    }

    @JSONField(name = "region")
    public Integer getRegion() {
        return address.districtId;
    }

    /**
     * Boxes the int field, so if setPhone was never called this is 0.
     */
    @JSONField(name = "country_code")
    public Integer getPhoneCode() {
        return country_code;
    }

    /**
     * Sends the isOwn flag as a number, for example setIsOwn(true) gives is_exist_account 1 and
     * false gives 0.
     */
    @JSONField(name = "is_exist_account")
    public int  isExistAccount(){
        return isOwn?1:0;
    }

}
