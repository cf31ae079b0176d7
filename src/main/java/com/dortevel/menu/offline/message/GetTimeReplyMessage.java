/*
 * Reply to a get_time request. It carries the responder's latest business data records and uses
 * the same get_time tag as the request.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.dao.orm.BusinessDataLatestBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/** 收到TYPE_GET_TIME数据包后的应答数据包 */
public class GetTimeReplyMessage extends BaseMessage {

    /**
     * Null unless the sender assigns it or parse fills it in.
     */
    public List<BusinessDataLatestBean> latestData;

    public GetTimeReplyMessage() {}

    public GetTimeReplyMessage(int requestCode) {
        super(requestCode);
    }

    public static GetTimeReplyMessage parse(String data) {
        return (GetTimeReplyMessage) JsonUtils.fromJson(data.substring(TYPE_GET_TIME.length() + 1), (Type) GetTimeReplyMessage.class);
    }

    @Override
    protected void initType() {
        this.type = TYPE_GET_TIME;
    }
}
