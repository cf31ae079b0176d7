/*
 * Reply to a member search. `parse` maps the reply's member key onto a MemberBean, which stays
 * null when that key is absent.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.Response;

public class SearchMemberResponse extends Response {

    public MemberBean member;

    public static SearchMemberResponse parse(String text) {
        return JSON.parseObject(text, SearchMemberResponse.class);
    }
}
