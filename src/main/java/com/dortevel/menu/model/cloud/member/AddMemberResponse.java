/*
 * Reply to adding a member. `parse` maps the reply so that `id` holds the value of its id key.
 */
package com.dortevel.menu.model.cloud.member;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddMemberResponse extends Response {

    public String id;

    public static AddMemberResponse parse(String text) {
        return JSON.parseObject(text, AddMemberResponse.class);
    }
}
