/*
 * Holds one pushed message: a shop id, a time value, an integer type compared with the TYPE_
 * constants, and its content as a fastjson JSONObject.
 */
package com.dortevel.menu.bean;

import com.alibaba.fastjson.JSONObject;

public class PushMessage {

    public static final int TYPE_CLIENT_ORDER = 0;
    public static final int TYPE_MEMBER_RECHARGE_RESULT = 2;
    public static final int TYPE_MOBILE_SELF_ORDER = 3;
    public static final int TYPE_TAKEOUT_ORDER = 4;
    public static final int TYPE_MARKING_ACTIVITY_UPDATED = 5;
    public int shop_id;
    public long time;
    public int type;
    public JSONObject content;

}
