/*
 * Reply to a close-sockets request. It uses the same close_sockets tag as CloseSocketsMessage, so
 * the tag does not tell the two apart.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

public class CloseSocketsAckMessage extends BaseMessage {

    public CloseSocketsAckMessage() {}

    public CloseSocketsAckMessage(int requestCode) {
        super(requestCode);
    }

    @Override
    protected void initType() {
        this.type = TYPE_CLOSE_SOCKETS;
    }

    public static CloseSocketsAckMessage parse(String data) {
        // close_sockets is 13 characters, so the JSON is read from index 14.
        return (CloseSocketsAckMessage) JsonUtils.fromJson(data.substring(TYPE_CLOSE_SOCKETS.length() + 1), (Type) CloseSocketsAckMessage.class);
    }
}
