/*
 * Reply to a get_data request, carrying name lists in three groups. It uses the same get_data tag
 * as the request, so the receiving side picks this class by role, not by tag.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class GetDataReplyMessage extends BaseMessage {

    public List<String> names;
    public List<String> deletedNames;
    public List<String> updatedNames;

    public GetDataReplyMessage() {}

    public GetDataReplyMessage(int requestCode) {
        super(requestCode);
    }

    public static GetDataReplyMessage parse(String data) {
        // Strips "get_data:", 9 characters, before parsing the JSON.
        return (GetDataReplyMessage) JsonUtils.fromJson(data.substring(TYPE_GET_DATA.length() + 1), (Type) GetDataReplyMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_GET_DATA;
    }
}
