/*
 * Sends a table modification to the server. The constructor stores the four string fields and then
 * starts a PostTask against the modify-table URL with a plain Response reply type, so creating an
 * instance is itself the send. toParts always adds the shop id and access token, and adds each of
 * id, type_id, capacity and status only when it is non-empty.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.content.Context;
import android.text.TextUtils;

import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Request;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class UpdateTableRequest extends Request {


    private static final long serialVersionUID = 1L;
    /**
     * 商家ID
     */
    public int shop_id = ShopInfo.getShopID();

    /**
     * The string concatenation turns a null token into the text "null" rather than leaving the
     * field null.
     */
    public String accessToken = "" + UserInfo.getAccessToken();

    /**
     * 主键
     */
    public String id;

    /**
     * 餐桌类型
     */
    public String type_id;

    /**
     * 容量
     */
    public String capacity;

    /**
     * 餐桌状态
     */
    public String status;

    public UpdateTableRequest(Context context, String id, String type_id, String capacity, String status, PostTask.OnPostListener onPostListener) {

        this.id = id;
        this.type_id = type_id;
        this.capacity = capacity;
        this.status = status;

        // The post is started last, after the fields are assigned, so the request object is
        // complete when it is handed to the task.
        new PostTask(ZimeURL.MenuV3.Table.MODIFY_TABLE_URL, this, Response.class, onPostListener).execute();
    }

    @Override
    public List<Part> toParts() {
        List<Part> params = super.toParts();
        params.add(toStringPart("shop_id", shop_id));
        params.add(toStringPart("accessToken", accessToken));
        // TextUtils.isEmpty treats null and "" alike, so unset fields are left out of the form
        // entirely instead of being sent blank.
        if (!TextUtils.isEmpty(id)) {
            params.add(toStringPart("id", id));
        }
        if (!TextUtils.isEmpty(type_id)) {
            params.add(toStringPart("type_id", type_id));
        }
        if (!TextUtils.isEmpty(capacity)) {
            params.add(toStringPart("capacity", "" + capacity));
        }
        if (!TextUtils.isEmpty(status)) {
            params.add(toStringPart("status", "" + status));
        }

        return params;
    }


}
