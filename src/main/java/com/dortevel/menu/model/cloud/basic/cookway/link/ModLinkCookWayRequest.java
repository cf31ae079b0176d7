/*
 * Sends the cooking ways for a single dish. setDishId chooses the dish, and setIDs gathers ids
 * from a map of CookWayBean values into LinkBatchCookWayRequest.ID objects. toParts sends dish_id
 * plus the JSON list and logs that JSON at debug level. execute posts to the single-dish link
 * endpoint and reads a ModLinkCookWayResponse.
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

    public class ModLinkCookWayRequest extends ShopRequest {

        private int dishId;
        /**
         * Reuses the batch request's ID type so that both calls serialize their id lists in the
         * same shape.
         */
        private List<LinkBatchCookWayRequest.ID> mList;

        public ModLinkCookWayRequest() {
            super();
            mList = new ArrayList<LinkBatchCookWayRequest.ID>();
        }

        public ModLinkCookWayRequest setDishId(int dishId) {
            this.dishId = dishId;
            return this;
        }

        /**
         * Map keys are ignored and entries are appended in iteration order without removing
         * repeats; an empty map leaves the list empty, and it is still sent under "list".
         */
        public ModLinkCookWayRequest setIDs(Map<String,CookWayBean> cookways){
            for(Map.Entry<String,CookWayBean> entry :cookways.entrySet()){
                mList.add(new LinkBatchCookWayRequest.ID(Integer.valueOf(entry.getValue().id).intValue()));
            }
            return this;
        }

        @Override
        protected List<Part> toParts() {

            List<Part> list = super.toParts();
            list.add(toStringPart("dish_id", dishId));
            list.add(toStringPart("list", JsonUtils.toJson(mList)));

            LogUtils.logDebug(JsonUtils.toJson(mList));

            return list;
        }

        public void execute(PostTask.OnPostListener listener) {
            new PostTask(ZimeURL.MenuV3.DishLink.SINGLE_URL, this,
                    ModLinkCookWayResponse.class, listener).execute();
        }
    }
