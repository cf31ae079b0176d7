/*
 * Parses the points-exchange reply with fastjson; it has no fields of its own, so only the
 * Response fields are filled.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/** 积分兑换领取响应类 */
public class ExchangeGiftResponse extends Response {

    /**
     * 解析积分兑换领取响应类
     * 
     * @param json
     */
    public static ExchangeGiftResponse parse(String json) {
        return JSON.parseObject(json, ExchangeGiftResponse.class);
    }
}
