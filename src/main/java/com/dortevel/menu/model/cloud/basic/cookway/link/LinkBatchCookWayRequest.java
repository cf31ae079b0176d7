/*
 * Sends a set of cooking ways for a category in one POST. setCategoryId picks the category, and
 * setIDs copies ids out of a map of CookWayBean values. toParts sends type_id plus the ids
 * serialized as JSON under "list", and also writes that JSON to the debug log. execute posts to
 * the batch link endpoint. The nested ID class is reused by ModLinkCookWayRequest.
 */
package com.dortevel.menu.model.cloud.basic.cookway.link;

import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.Part;

public class LinkBatchCookWayRequest extends ShopRequest {
    private int categoryId;
    private List<ID> mList;


    public LinkBatchCookWayRequest() {
        super();
        mList = new ArrayList<ID>();
    }

    public LinkBatchCookWayRequest setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * Only the map's values are read and the keys are ignored. Ids follow the map's iteration
     * order, and each call appends, so calling it twice with the same map repeats every id.
     */
    public LinkBatchCookWayRequest setIDs( Map<String,CookWayBean> cookways){

        for(Map.Entry<String,CookWayBean> entry :cookways.entrySet()){
            mList.add(new ID(Integer.valueOf(entry.getValue().id).intValue()));
        }

        return this;

    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("type_id", categoryId));
        list.add(toStringPart("list", JsonUtils.toJson(mList)));

        LogUtils.logDebug(JsonUtils.toJson(mList));

        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.DishLink.BATCH_URL, this,
                LinkBatchCookWayResponse.class, listener).execute();
    }


    /**
     * Public so that other requests can build lists of the same shape.
     */
    public static class ID {
        public int id;

        public ID(final int id) {
            this.id = id;
        }
    }
}
