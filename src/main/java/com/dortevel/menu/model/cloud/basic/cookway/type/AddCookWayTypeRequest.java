/*
 * Creates cooking-way types in one POST. addType queues a Type for each name, and toParts
 * serializes the queue through JsonUtils under "list". execute posts to the type add endpoint and
 * reads an AddCookWayTypeResponse.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddCookWayTypeRequest extends ShopRequest {

    private List<Type> mList;

    public AddCookWayTypeRequest() {
        super();
        mList = new ArrayList<Type>();
    }

    /**
     * Names are not checked, so repeated names produce repeated entries and a null name is queued
     * as is.
     */
    public AddCookWayTypeRequest addType(String name) {
        mList.add(new Type(name));
        return this;
    }


    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("list", JsonUtils.toJson(mList)));
        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWayType.ADD_URL, this,
                AddCookWayTypeResponse.class, listener).execute();
    }

    public static class Type {
        public String name;
        /**
         * Set to an empty string for new types, so each element carries the field without an id
         * value.
         */
        public String cookwaytype_id;

        public Type(String name) {
            this.name = name;
            this.cookwaytype_id = "";
        }
    }
}
