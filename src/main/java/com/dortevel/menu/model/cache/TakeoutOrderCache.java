/*
 * Keeps takeout orders by id with two timestamps. lastSyncTime is read and written by callers, and
 * markUpdated pulls it back when update times go backward. latestUpdate is the most recent value
 * given to markUpdated. getChangedOrders returns copies of open orders updated after latestUpdate
 * and drops completed or older ones from the map. reset clears both timestamps and all orders.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class TakeoutOrderCache {
    private long lastSyncTime = 0;
    private long latestUpdate;
    private ArrayMap<Long, TakeoutOrderBean> orders = new ArrayMap<Long, TakeoutOrderBean>();
    
    public long getLastSyncTime() {
        return lastSyncTime;
    }
    
    public void setLastSyncTime(long syncTime) {
        this.lastSyncTime = syncTime;
    }
    
    public void markUpdated(long orderUpdatedAt) {
        // E.g. with latestUpdate 500, a call with 420 sets lastSyncTime to 420. latestUpdate
        // always takes the argument, even when it is lower.
        if (orderUpdatedAt < latestUpdate) {
            // 更新时间回退时，重新获取一次
            lastSyncTime = orderUpdatedAt;
        }
        latestUpdate = orderUpdatedAt;
    }
    
    public void putAll(Collection<TakeoutOrderBean> orders) {
        for (TakeoutOrderBean o : orders) {
            this.orders.put(o.id, o);
        }
    }
    
    /**
     * 列出最新状态外卖单，返回外卖单的拷贝对象。
     */
    public List<TakeoutOrderBean> getChangedOrders() {
        List<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();
        // 倒序遍历，便于删除
        for (int i = this.orders.size() - 1; i >= 0; i--) {
            TakeoutOrderBean o = this.orders.valueAt(i);
            // Completed orders are dropped. Open orders newer than latestUpdate are kept and
            // copied out, and the rest are dropped, so an order is listed only while it is newer
            // than the last markUpdated value.
            if (o.status == TakeoutOrderBean.STATUS_ORDER_COMPLETED) {
                this.orders.removeAt(i);
            }
            else {
                if (o.updated_at > latestUpdate) {
                    orders.add(o.clone());
                }
                else {
                    this.orders.removeAt(i);
                }
            }
        }
        return orders;
    }

    public void putOrder(TakeoutOrderBean order) {
        orders.put(order.id, order);
    }
    
    public TakeoutOrderBean getOrder(long id) {
        return orders.get(id);
    }
    
    public int countToAccept() {
        // Counts the orders whose isToAccept is true, over every order in the map.
        int cnt = 0;
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean o = orders.valueAt(i);
            if (o.isToAccept()) {
                cnt++;
            }
        }
        return cnt;
    }
    
    public void reset() {
        lastSyncTime = 0;
        latestUpdate = 0;
        orders.clear();
    }
}
