package com.dortevel.menu.model.cloud;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 响应类
 */
public class Response {

    public int resultCode;
    public String errorMsg;
    public long timestamp;

    public Response() {
    }

    public Response(int resultCode, String errorMsg) {
        this.resultCode = resultCode;
        this.errorMsg = errorMsg;
    }

    /**
     * serialize=false keeps fastjson from writing these derived getters into the JSON as extra
     * properties such as "success".
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        // Only resultCode 1 counts as success. The default 0 from the no-arg constructor does not.
        return resultCode == 1;
    }

    @JSONField(serialize = false)
    public boolean isAccessTokenInvalid() {
        return resultCode == 1009;
    }

    @JSONField(serialize = false)
    public String getMessage() {
        return errorMsg;
    }

    /**
     * The object posted on the event bus for this answer. Subclasses give their own event type;
     * by default it is the response itself.
     */
    @JSONField(serialize = false)
    public Object getMessageEvent() {
        return this;
    }
}
