/*
 * Base of the cloud request objects: it captures device and app details from SystemInfo once, at
 * construction, and turns them into text/plain multipart parts named after the fields. Subclasses
 * such as BaseShopRequest call super.toPartMap() and add their own parts to the returned map.
 */
package com.dortevel.menu.model.cloud;

import com.dortevel.menu.dao.config.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseRequest {
    // 客户端操作系统（如：android）
    public final String str_client_os = "android";
    // 客户端操作版本(Android: \"2.3.1\")
    public final String str_client_os_version;
    // 客户端手机型号
    public final String str_client_model_type;
    // 客户端分辨率
    public final String str_client_screen_resolution;
    // 客户端手机mac地址
    public final String str_client_mac;
    // 客户端语言（如：zh）
    public final String str_client_language;
    // 客户端当前版本（如：1.0.0）
    public final String str_client_app_version;
    // 非必填
    public Long nonce = null;

    /**
     * Reads every device value when the request is created, so a request built earlier keeps the
     * values current at that time.
     */
    public BaseRequest() {
        this.str_client_os_version = SystemInfo.getSystemVersion();
        this.str_client_model_type = SystemInfo.getPhoneModel();
        this.str_client_screen_resolution = SystemInfo.getScreenResolution();
        this.str_client_mac = SystemInfo.getMacAddress();
        this.str_client_language = SystemInfo.getCurLanguage();
        this.str_client_app_version = SystemInfo.getVersionName();
    }

    /**
     * 转成map
     */
    public Map<String, RequestBody> toPartMap() {
        // A fresh map is built on each call, so subclasses can add parts to it without touching
        // other requests.
        Map<String, RequestBody> params = new HashMap<>();

        params.put("str_client_os", RequestBody.create(MediaType.parse("text/plain"), this.str_client_os));
        params.put("str_client_os_version", RequestBody.create(MediaType.parse("text/plain"), this.str_client_os_version));
        params.put("str_client_model_type", RequestBody.create(MediaType.parse("text/plain"), this.str_client_model_type));
        params.put("str_client_screen_resolution", RequestBody.create(MediaType.parse("text/plain"), this.str_client_screen_resolution));
        params.put("str_client_mac", RequestBody.create(MediaType.parse("text/plain"), this.str_client_mac));
        params.put("str_client_language", RequestBody.create(MediaType.parse("text/plain"), this.str_client_language));
        params.put("str_client_app_version", RequestBody.create(MediaType.parse("text/plain"), this.str_client_app_version));
        // nonce is optional: it is sent only when set, for example nonce 5 becomes a part named
        // nonce with the text "5".
        if (nonce != null) {
            params.put("nonce", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(this.nonce)));
        }
        return params;
    }

}
