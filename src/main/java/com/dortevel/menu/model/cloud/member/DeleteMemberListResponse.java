/*
 * Reply to the member list delete. It adds no fields, so `parse` fills only the base Response.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteMemberListResponse extends Response {

    public static DeleteMemberListResponse parse(String text) {
        return JSON.parseObject(text, DeleteMemberListResponse.class);
    }
}
