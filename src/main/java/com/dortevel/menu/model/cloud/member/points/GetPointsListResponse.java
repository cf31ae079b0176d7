/*
 * Parses the points-list reply with fastjson into the Response fields plus a list of
 * MemberPointsBean.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.member.MemberPointsBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/** 获取积分列表响应类 */
public class GetPointsListResponse extends Response {
    /**
     * Filled from the JSON key list; it stays null when the reply lacks that key.
     */
    public ArrayList<MemberPointsBean> list;

    /**
     * 解析获取积分列表响应类
     * 
     * @param json
     */
    public static GetPointsListResponse parse(String json) {
        return JSON.parseObject(json, GetPointsListResponse.class);
    }

}
