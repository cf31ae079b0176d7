/*
 * Deletes cooking-way types in one POST. addId collects string ids wrapped in ID objects, and
 * toParts serializes them under "list". execute posts to the type delete endpoint with
 * DelCookWayTypeResponse as the reply.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import android.content.Context;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DelCookWayTypeRequest extends ShopRequest {

    private List<ID> mList;

    public DelCookWayTypeRequest(final Context context) {
        super();
        mList = new ArrayList<ID>();
    }

    /**
     * Ids are kept as strings, unlike the int ids of DelCookWayRequest; repeats are kept too.
     */
    public DelCookWayTypeRequest addId(String id) {
        mList.add(new ID(id));
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("list", JsonUtils.toJson(mList)));
        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWayType.DELETE_URL, this,
                DelCookWayTypeResponse.class, listener).execute();
    }

    /**
     * Each list element is an object with a single string id field.
     */
    public static class ID {
        public String id;

        public ID(String id) {
            this.id = id;
        }
    }


}
