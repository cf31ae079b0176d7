/*
 * Request for another device's data. It sends IDs in three groups and shares the get_data tag with
 * GetDataReplyMessage.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class GetDataMessage extends BaseMessage {

    public List<Long> ids;          // 出现过的ID都带过来
    public List<Long> deletedIds;   // 被删掉的数据的ID
    public List<Long> updatedIds;   // 修改过的数据的ID

    public GetDataMessage() {}

    public GetDataMessage(int requestCode) {
        super(requestCode);
    }

    public static GetDataMessage parse(String data) {
        // get_data is 8 characters, so the JSON starts at index 9.
        return (GetDataMessage) JsonUtils.fromJson(data.substring(TYPE_GET_DATA.length() + 1), (Type) GetDataMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_GET_DATA;
    }
}
