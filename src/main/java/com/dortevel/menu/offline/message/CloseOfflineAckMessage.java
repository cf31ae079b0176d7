/*
 * Reply to a close-offline request. It carries the same close_offline tag as CloseOfflineMessage,
 * so the tag alone does not tell the request from the reply.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

public class CloseOfflineAckMessage extends BaseMessage {

    public CloseOfflineAckMessage() {}

    public CloseOfflineAckMessage(int requestCode) {
        super(requestCode);
    }

    public static CloseOfflineAckMessage parse(String data) {
        // close_offline is 13 characters, so the JSON is read from index 14.
        return (CloseOfflineAckMessage) JsonUtils.fromJson(data.substring(TYPE_CLOSE_OFFLINE.length() + 1), (Type) CloseOfflineAckMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_CLOSE_OFFLINE;
    }
}
