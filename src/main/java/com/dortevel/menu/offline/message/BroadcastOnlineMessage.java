/*
 * Message that tells other devices to leave offline mode; parse accepts strings of the form
 * "broadcast_online:json".
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

/** 通知其他设备退出线下模式的广播消息 */
public class BroadcastOnlineMessage extends BaseMessage {

    public BroadcastOnlineMessage() {}

    public BroadcastOnlineMessage(int requestCode) {
        super(requestCode);
    }

    public static BroadcastOnlineMessage parse(String data) {
        // The tag is 16 characters, plus 1 for the colon, so the JSON starts at index 17; a
        // shorter string throws StringIndexOutOfBoundsException.
        return (BroadcastOnlineMessage) JsonUtils.fromJson(data.substring(TYPE_BROADCAST_ONLINE.length() + 1), (Type) BroadcastOnlineMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_BROADCAST_ONLINE;
    }
}
