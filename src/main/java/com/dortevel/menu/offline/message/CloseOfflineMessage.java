/*
 * Request to close offline mode. It shares the close_offline tag with CloseOfflineAckMessage, so
 * which class parses a string follows from context, not from the tag.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;

public class CloseOfflineMessage extends BaseMessage {

    public CloseOfflineMessage() {}

    public CloseOfflineMessage(int requestCode) {
        super(requestCode);
    }

    public static CloseOfflineMessage parse(String data) {
        // Strips the 13-character tag and its colon, so parsing starts at index 14.
        return (CloseOfflineMessage) JsonUtils.fromJson(data.substring(TYPE_CLOSE_OFFLINE.length() + 1), (Type) CloseOfflineMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_CLOSE_OFFLINE;
    }
}
