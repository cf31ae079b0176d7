/*
 * Caches one date's production orders by key in memory and in the store, and prunes produced ones.
 * saveAll merges incoming data. Orders with items, or marked produced, are stored, but an
 * unproduced copy never replaces a produced one. An order with neither is deleted. listActive
 * returns the remaining orders and removes produced ones not updated after lastUpdated, a value
 * set through setLastUpdated.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.snappydb.SnappydbException;
import com.snappydb.DB;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.model.SnackCacheKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 备菜单缓存类
 */
public class ProductionOrderCache {
    private ArrayMap<String, ProductionOrderBean> ordersByKey;
    private DB db;
    private int cacheDate;
    private long lastUpdated;
    
    public ProductionOrderCache(DB db, int date) {
        this.db = db;
        loadDate(date);
    }
    
    public void loadDate(int date) {
        // A date change also resets lastUpdated to 0. Entries of the old date leave memory but
        // stay in the store.
        if (cacheDate != date) {
            cacheDate = date;
            ordersByKey = new ArrayMap<>();
            lastUpdated = 0;
            try {
                String prefix = SnackCacheKeys.orderProductionKey(date);
                for (String key : db.findKeys(prefix)) {
                    ProductionOrderBean o = db.getObject(key,
                            ProductionOrderBean.class);
                    ordersByKey.put(o.getKey(), o);
                }
            }
            catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void setLastUpdated(long value) {
        lastUpdated = value;
    }
    
    /**
     * 列出有效的备菜单，同时清除已制作且未再更新的备菜单
     */
    public List<ProductionOrderBean> listActive()
            throws SnappydbException {
        List<ProductionOrderBean> r = new ArrayList<>();
        for (int i = 0; i < ordersByKey.size(); i++) {
            ProductionOrderBean o = ordersByKey.valueAt(i);
            // E.g. with lastUpdated 100, a produced order with updated_at 100 is dropped from
            // memory and store, while one with updated_at 120 is kept and listed. The i-- revisits
            // the index that removeAt just refilled with the next entry.
            if (o.is_produced && o.updated_at <= lastUpdated) {
                // 清除无效数据
                ordersByKey.removeAt(i);
                i--;
                String k = SnackCacheKeys.orderProductionKey(cacheDate)
                        + o.getKey();
                db.del(k);
            }
            else {
                r.add(o);
            }
        }
        return r;
    }
    
    /**
     * 批量保存订单，信息不完整的单据表示备菜单不存在了，同时更新内存缓存和数据库。
     */
    public void saveAll(Collection<ProductionOrderBean> orders)
            throws SnappydbException {
        for (ProductionOrderBean o : orders) {
            if (o.items.size() > 0 || o.is_produced) {
                ProductionOrderBean old = ordersByKey.get(o.getKey());
                // 已制作的备菜单不被未制作的数据覆盖
                if (old == null || !old.is_produced || o.is_produced) {
                    // E.g. old produced and incoming unproduced: skipped. Old unproduced and
                    // incoming produced: replaced.
                    ordersByKey.put(o.getKey(), o);
                    String key = SnackCacheKeys.orderProductionKey(cacheDate)
                            + o.getKey();
                    db.put(key, o);
                }
            }
            else {
                // 已经不存在该备菜单了，删除之
                ProductionOrderBean old = ordersByKey.remove(o.getKey());
                if (old != null) {
                    String key = SnackCacheKeys.orderProductionKey(cacheDate)
                            + o.getKey();
                    db.del(key);
                }
            }
        }
    }
    
    /**
     * 通过备菜单项的key删除备菜单
     */
    public boolean removeByKey(String key)
            throws SnappydbException {
        // The entry leaves memory in every case, but the stored copy is deleted, and true
        // returned, only for an unproduced order. A produced one stays in the store and false is
        // returned.
        ProductionOrderBean o = ordersByKey.remove(key);
        if (o != null && !o.is_produced) {
            key = SnackCacheKeys.orderProductionKey(cacheDate) + o.getKey();
            db.del(key);
            return true;
        }
        return false;
    }
    
    public void saveOrder(ProductionOrderBean o)
            throws SnappydbException {
        // Stores unconditionally, without the produced-order check that saveAll applies.
        ordersByKey.put(o.getKey(), o);
        String key = SnackCacheKeys.orderProductionKey(cacheDate) + o.getKey();
        db.put(key, o);
    }
}
