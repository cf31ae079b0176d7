/*
 * Request asking other devices to close their sockets. It shares the close_sockets tag with its
 * acknowledgement.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

public class CloseSocketsMessage extends BaseMessage {

    public CloseSocketsMessage() {}

    public CloseSocketsMessage(int requestCode) {
        super(requestCode);
    }

    @Override
    protected void initType() {
        this.type = TYPE_CLOSE_SOCKETS;
    }

    public static CloseSocketsMessage parse(String data) {
        // Strips the 13-character tag and its colon, so parsing starts at index 14.
        return (CloseSocketsMessage) JsonUtils.fromJson(data.substring(TYPE_CLOSE_SOCKETS.length() + 1), (Type) CloseSocketsMessage.class);
    }
}
