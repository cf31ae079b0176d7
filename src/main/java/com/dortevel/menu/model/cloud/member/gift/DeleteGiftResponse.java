/*
 * Parses the delete-gift reply with fastjson; it adds no fields of its own, so only what Response
 * declares is filled.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/** 删除礼品响应类 */
public class DeleteGiftResponse extends Response {

    /**
     * 删除礼品解析响应类
     * 
     * @param json
     */
    public static DeleteGiftResponse parse(String json) {
        return JSON.parseObject(json, DeleteGiftResponse.class);
    }
}
