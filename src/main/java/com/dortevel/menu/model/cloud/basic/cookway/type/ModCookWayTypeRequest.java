/*
 * Updates cooking-way types in one POST. addType queues whole CookWayTypeBean objects, and toParts
 * serializes the queue under "list" and writes the same JSON to the debug log. execute posts to
 * the type modify endpoint and reads a ModCookWayTypeResponse.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import android.content.Context;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ModCookWayTypeRequest extends ShopRequest {

    private List<CookWayTypeBean> mList;

    public ModCookWayTypeRequest(final Context context) {
        super();
        mList = new ArrayList<CookWayTypeBean>();
    }

    /**
     * The bean itself is stored, not copied, so any change made to it before toParts runs shows up
     * in the JSON that is sent.
     */
    public ModCookWayTypeRequest addType(CookWayTypeBean type) {
        mList.add(type);
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("list", JsonUtils.toJson(mList)));
        LogUtils.logDebug(JsonUtils.toJson(mList));
        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWayType.MODIFY_URL, this,
                ModCookWayTypeResponse.class, listener).execute();
    }

}
