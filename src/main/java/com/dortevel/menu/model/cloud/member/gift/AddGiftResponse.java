/*
 * Maps the add-gift reply with fastjson, filling the inherited Response fields and the id the
 * server returns for the new gift.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/** 新增礼品响应类 */
public class AddGiftResponse extends Response {
    /** 礼品id */
    public String id;

    /**
     * 新增礼品解析相应类
     * 
     * @param json
     */
    public static AddGiftResponse parse(String json) {
        return JSON.parseObject(json, AddGiftResponse.class);
    }
}
