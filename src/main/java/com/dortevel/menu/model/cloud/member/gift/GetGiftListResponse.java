/*
 * Parses the gift-list reply with fastjson into the Response fields plus a list of GiftBean.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/** 获取礼品列表响应类 */
public class GetGiftListResponse extends Response {
    /**
     * Filled from the JSON key list; it stays null if the reply has no such key.
     */
    public ArrayList<GiftBean> list;

    /**
     * 解析获取礼品列表响应类
     * 
     * @param json
     */
    public static GetGiftListResponse parse(String json) {
        return JSON.parseObject(json, GetGiftListResponse.class);
    }
}
