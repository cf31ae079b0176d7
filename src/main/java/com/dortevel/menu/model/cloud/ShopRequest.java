/*
 * Legacy multipart request that appends accessToken, user_id and shop_id after the client fields
 * added by Request.toParts.
 */
package com.dortevel.menu.model.cloud;

import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

@Deprecated
public class ShopRequest extends Request {

    /**
     * These three are read from UserInfo and ShopInfo once per object, after the Request
     * constructor has run, so a later login or shop change needs a new request object.
     */
    public String accessToken = UserInfo.getAccessToken();
    public int user_id = UserInfo.getUserID();
    public int shop_id = ShopInfo.getShopID();

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("accessToken", accessToken));
        list.add(toStringPart("user_id", user_id));
        list.add(toStringPart("shop_id", shop_id));
        return list;
    }
}
