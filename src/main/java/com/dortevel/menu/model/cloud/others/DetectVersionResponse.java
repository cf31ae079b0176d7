package com.dortevel.menu.model.cloud.others;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 自动检测新版本API.
 */
public class DetectVersionResponse extends Response {

    // 存储的字段不能用驼峰,注意
    /**
     * 最新版本号 int.
     */
    public int version;

    /**
     * 是否强制更新 boolean.
     */
    public boolean is_force;

    /**
     * 版本介绍 String.
     */
    public String intro;

    /**
     * 版本名称 String.
     */
    public String version_name;

    /**
     * 安装包下载地址 String.
     */
    public String apkurl;

    /**
     * 安装包大小 float.
     */
    public float app_size;

    /**
     * fastjson maps JSON keys to fields by name, so these fields must keep the server's snake_case
     * keys. Renaming one to camelCase stops it being filled.
     */
    public static DetectVersionResponse parse(String json) {
        return JSON.parseObject(json, DetectVersionResponse.class);
    }
}
