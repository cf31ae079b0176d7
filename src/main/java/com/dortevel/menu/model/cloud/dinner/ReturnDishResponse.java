/*
 * Reply to a dish return: order info, a timestamp and the returned items. The items are kept only
 * in returnedDishMap, keyed by each item's string id. Fastjson reads and writes the items key
 * through getItems and setItems, while the map itself is excluded from serialization.
 */
package com.dortevel.menu.model.cloud.dinner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReturnDishResponse {

    public OrderInfoBean order_info;
    public long timestamp;

    /**
     * 仅缓存子订单id为key
     */
    @JSONField(deserialize = false, serialize = false)
    public HashMap<String, ReturnedResponseBean> returnedDishMap = new HashMap<>();

    @JSONField(name = "items")
    public ArrayList<ReturnedResponseBean> getItems() {
        // Builds a new list from the map's values, so its order follows the HashMap rather than
        // the reply, and edits to the list do not reach the map.
        return new ArrayList<>(returnedDishMap.values());
    }

    @JSONField(name = "items")
    public void setItems(ArrayList<ReturnedResponseBean> items) {
        // Clearing first makes each call a full replacement. A null list leaves the map empty, and
        // items that share an id keep only the last one.
        returnedDishMap.clear();
        if (items != null) {
            for (ReturnedResponseBean item : items) {
                returnedDishMap.put(item.id, item);
            }
        }
    }

    public static class ReturnedResponseBean implements Serializable {
        /**
         * 子订单id
         */
        public String id;         // 子订单id
        /**
         * 赠送数量
         */
        public float presented_qty;     // 赠送数量
        /**
         * 退货数量
         */
        public float returned_qty;      // 退货数量
    }

}
