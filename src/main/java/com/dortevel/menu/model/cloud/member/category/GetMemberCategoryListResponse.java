/*
 * Holds the member category list from the server; parse uses fastjson to fill the list field from
 * a JSON string whose array sits under the key list.
 */
package com.dortevel.menu.model.cloud.member.category;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取会员类别列表.Response
 */
public class GetMemberCategoryListResponse extends Response {

    public ArrayList<MemberCategoryBean> list;

    public static GetMemberCategoryListResponse parse(String json) {
        return JSON.parseObject(json, GetMemberCategoryListResponse.class);
    }
}
