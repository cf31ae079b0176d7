/*
 * Reply to a member update. It adds no fields, so `parse` fills only the base Response.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class UpdateMemberResponse extends Response {

    public static UpdateMemberResponse parse(String text) {
        return JSON.parseObject(text, UpdateMemberResponse.class);
    }
}
