/*
 * Caches one date's produced orders in two groups, each mirrored in the store under its own key
 * prefix. Confirmed orders sit in a list; orders keyed by local id wait for a server id.
 * confirmUploaded moves an order from the second group to the first under its server id.
 * drainOrders hands out the confirmed list and empties it in memory only. removeProduced then
 * deletes from the store the drained orders the server reports as produced, and puts the rest back
 * in memory.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.snappydb.SnappydbException;
import com.snappydb.DB;
import com.dortevel.menu.bean.production.ProduceOrderBean;
import com.dortevel.menu.model.SnackCacheKeys;
import com.dortevel.menu.model.cloud.production.ProducedOrderItem;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;

import java.util.ArrayList;
import java.util.List;

public class ProduceOrderCache {
    private final DB db;
    private int cacheDate;
    private List<ProduceOrderBean> orders;
    private ArrayMap<Long, ProduceOrderBean> ordersById;
    
    public ProduceOrderCache(DB db, int date) {
        this.db = db;
        loadDate(date);
    }
    
    public void loadDate(int date) {
        // Reloads only when the date differs. The previous date's entries leave memory but are not
        // deleted from the store.
        if (cacheDate != date) {
            cacheDate = date;
            orders = new ArrayList<>();
            ordersById = new ArrayMap<>();
            try {
                String key = SnackCacheKeys.orderProducedKey(cacheDate);
                for (String k : db.findKeys(key)) {
                    ProduceOrderBean v = db.getObject(k, ProduceOrderBean.class);
                    orders.add(v);
                }
                key = SnackCacheKeys.orderProducedLockedKey(cacheDate);
                for (String k : db.findKeys(key)) {
                    ProduceOrderBean v = db.getObject(k, ProduceOrderBean.class);
                    ordersById.put(v.id, v);
                }
            }
            catch (SnappydbException e) {
                // Store errors are only printed, and whatever was read before the failure stays
                // loaded.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 当前日期已完成的备菜单
     */
    public List<ProduceOrderBean> drainOrders() {
        // Returns a copy. These orders remain in the store until removeProduced deletes them.
        List<ProduceOrderBean> r = new ArrayList<>();
        r.addAll(orders);
        orders.clear();
        return r;
    }
    
    public void addOrder(ProduceOrderBean order)
            throws SnappydbException {
        orders.add(order);
        String key = SnackCacheKeys.orderProducedKey(cacheDate) + order.id;
        db.put(key, order);
    }
    
    public void addOrderById(ProduceOrderBean order)
            throws SnappydbException {
        ordersById.put(order.id, order);
        String key = SnackCacheKeys.orderProducedLockedKey(cacheDate) + order.id;
        db.put(key, order);
    }
    
    public void confirmUploaded(List<UploadSnackDocResponse.BillItem> items)
            throws SnappydbException {
        for (UploadSnackDocResponse.BillItem item : items) {
            ProduceOrderBean order = ordersById.get(item.local_id);
            if (order != null) {
                // The order takes the server id, is stored under the confirmed prefix with that
                // id, and its record under the local id is deleted. E.g. local 5 and server 901:
                // the locked entry ending in 5 goes and a produced entry ending in 901 is written.
                order.id = item.id;
                orders.add(order);
                ordersById.remove(item.local_id);
                // 更新数据库
                String k = SnackCacheKeys.orderProducedKey(cacheDate) + order.id;
                db.put(k, order);
                k = SnackCacheKeys.orderProducedLockedKey(cacheDate) + item.local_id;
                db.del(k);
            }
        }
    }
    
    public void removeProduced(List<ProduceOrderBean> produceOrders,
            List<ProducedOrderItem> produced)
            throws SnappydbException {
        // Indexes the server results by order_id so each drained order can be matched by its id.
        ArrayMap<Long, ProducedOrderItem> map = new ArrayMap<>();
        for (ProducedOrderItem item : produced) {
            map.put(item.order_id, item);
        }
        for (ProduceOrderBean order : produceOrders) {
            if (map.get(order.id) != null) {
                String key = SnackCacheKeys.orderProducedKey(cacheDate)
                        + order.id;
                db.del(key);
            }
            else {
                orders.add(order);
            }
        }
    }
}
