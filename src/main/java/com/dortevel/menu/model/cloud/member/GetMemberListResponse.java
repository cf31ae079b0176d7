/*
 * Reply holding the member list. `parse` maps the reply's list key onto an ArrayList of
 * MemberBean, which stays null when that key is absent.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetMemberListResponse extends Response {

    public ArrayList<MemberBean> list;

    public static GetMemberListResponse parse(String text) {
        return JSON.parseObject(text, GetMemberListResponse.class);
    }
}
