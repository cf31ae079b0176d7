/*
 * Parses the update-gift reply with fastjson; with no fields of its own, only the Response fields
 * are filled.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/** 修改礼品响应类 */
public class UpdateGiftResponse extends Response {
    /**
     * 修改礼品解析响应类
     * 
     * @param json
     */
    public static UpdateGiftResponse parse(String json) {
        return JSON.parseObject(json, UpdateGiftResponse.class);
    }
}
