/*
 * Deletes cooking ways in one POST. add collects int ids, each wrapped in an ID object. toParts
 * serializes that list through JsonUtils into the "list" part. execute posts to the delete
 * endpoint and reads the reply as a plain Response.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import android.content.Context;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DelCookWayRequest extends ShopRequest {
    private static final long serialVersionUID = 5368858011829299938L;

    private List<ID> mList;

    public DelCookWayRequest(final Context context) {
        super();
        mList = new ArrayList<ID>();
    }

    /**
     * Appends without checking for repeats, so add(3).add(3) puts id 3 in the list twice; with no
     * calls, an empty list is still sent.
     */
    public DelCookWayRequest add(int id) {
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
        new PostTask(ZimeURL.MenuV3.CookWay.DELETE_URL, this,
                Response.class, listener).execute();
    }

    /**
     * Wraps one id so that each list element is an object holding an id field rather than a bare
     * number.
     */
    private static class ID {
        public int id;

        public ID(final int id) {
            this.id = id;
        }
    }


}
