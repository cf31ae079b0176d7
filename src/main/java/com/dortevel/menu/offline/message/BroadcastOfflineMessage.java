/*
 * Message that tells other devices to enter offline mode; parse accepts strings of the form
 * "broadcast_offline:json".
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

/** 通知其他设备开启线下模式的广播消息 */
public class BroadcastOfflineMessage extends BaseMessage {

    public BroadcastOfflineMessage() {}

    public BroadcastOfflineMessage(int requestCode) {
        super(requestCode);
    }

    public static BroadcastOfflineMessage parse(String data) {
        // The tag is 17 characters, plus 1 for the colon, so the JSON starts at index 18; a string
        // shorter than 18 characters throws StringIndexOutOfBoundsException.
        return (BroadcastOfflineMessage) JsonUtils.fromJson(data.substring(TYPE_BROADCAST_OFFLINE.length() + 1), (Type) BroadcastOfflineMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_BROADCAST_OFFLINE;
    }
}
