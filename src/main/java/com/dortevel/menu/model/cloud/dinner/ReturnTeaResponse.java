package com.dortevel.menu.model.cloud.dinner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply to a tea return, shaped like ReturnDishResponse but keyed by a long id. Fastjson maps the
 * items key through getItems and setItems, while cancelDishMap, which is excluded from
 * serialization, holds the entries.
 */
public class ReturnTeaResponse {

    public OrderInfoBean order_info;
    public long timestamp;

    /**
     * 仅缓存子订单id为key
     */
    @JSONField(deserialize = false, serialize = false)
    public HashMap<Long, CancelResponseBean> cancelDishMap = new HashMap<>();

    @JSONField(name = "items")
    public ArrayList<CancelResponseBean> getItems() {
        // Returns a new list in HashMap iteration order, not the order the reply listed the items.
        return new ArrayList<>(cancelDishMap.values());
    }

    @JSONField(name = "items")
    public void setItems(ArrayList<CancelResponseBean> items) {
        // Clearing first makes each call a full replacement. A null list leaves the map empty, and
        // duplicate ids keep the last entry, with each long id boxed to a Long key.
        cancelDishMap.clear();
        if (items != null) {
            for (CancelResponseBean item : items) {
                cancelDishMap.put(item.id, item);
            }
        }
    }

    public static class CancelResponseBean implements Serializable {
        /**
         * 子订单id
         */
        public long id;         // 子订单id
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
