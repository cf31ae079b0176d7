/*
 * Request for the responder's system time. It shares the get_time tag with GetTimeReplyMessage.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

public class GetTimeMessage extends BaseMessage {

    public GetTimeMessage() {}

    public GetTimeMessage(int requestCode) {
        super(requestCode);
    }

    public static GetTimeMessage parse(String data) {
        // get_time is 8 characters, so the JSON starts at index 9.
        return (GetTimeMessage) JsonUtils.fromJson(data.substring(TYPE_GET_TIME.length() + 1), (Type) GetTimeMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_GET_TIME;
    }
}
