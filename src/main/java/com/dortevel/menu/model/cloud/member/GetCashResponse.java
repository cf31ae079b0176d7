/*
 * Reply to a cash withdrawal. It adds no fields, so `parse` fills only the base Response.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 会员取现
 */
public class GetCashResponse extends Response {

    public static GetCashResponse parse(String text) {
        return JSON.parseObject(text, GetCashResponse.class);
    }
}
