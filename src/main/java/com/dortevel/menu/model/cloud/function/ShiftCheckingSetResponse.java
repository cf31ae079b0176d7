/*
 * Holds the reply to the shift-checking-set post. `parse` maps the reply text's keys onto public
 * fields such as `user_id` by name.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class ShiftCheckingSetResponse extends Response {

    public int user_id;

    public static ShiftCheckingSetResponse parse(String responseText) {
        return JSON.parseObject(responseText, ShiftCheckingSetResponse.class);
    }
}
