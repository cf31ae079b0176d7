/*
 * Holds the WeChat Pay settings returned by the server; parse fills appid, mch_id and key from
 * JSON keys of the same names and leaves absent ones null.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 获取微信支付配置
 *
 */
public class GetWXConfigResponse extends Response {
    public String appid;
    public String mch_id;
    public String key;

    /**
     * 将一段Json字符串解析为本实体类
     *
     * @param raw Json字符串
     * @return 本实体类
     */
    public static GetWXConfigResponse parse(String raw) {
        return JSON.parseObject(raw, GetWXConfigResponse.class);
    }
}
