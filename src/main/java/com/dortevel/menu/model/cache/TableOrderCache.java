/*
 * Process-wide singleton that keeps one order-line list per table id, with the table last synced
 * for it, so a table's lines survive switching between tables. syncTable returns the same list
 * instance on each call while the table's order id is unchanged, and clears it in place when that
 * id differs. moveTable files the list and table under another table id.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单缓存类
 */
public class TableOrderCache {
    private ArrayMap<Long, List<OrderItemBean>> ordersByTable = new ArrayMap<>();
    private ArrayMap<Long, TableBean> tablesById = new ArrayMap<>();
    
    public static class InstanceHolder {
        /**
         * Created when getInstance first touches the holder class, through the JVM's lazy class
         * initialization.
         */
        private static TableOrderCache instance = new TableOrderCache();
    }
    
    public static TableOrderCache getInstance() {
        return InstanceHolder.instance;
    }
    
    private TableOrderCache() {
    }
    
    public List<OrderItemBean> syncTable(TableBean table) {
        List<OrderItemBean> orders = null;
        TableBean t = tablesById.get(table.id);
        if (t == null) {
            // The first sync of a table starts an empty list.
            orders = new ArrayList<>();
            ordersByTable.put(table.id, orders);
        }
        else {
            if (t.order_info.id == table.order_info.id) {
                orders = ordersByTable.get(table.id);
            }
            else {
                // 订单ID变化时清空原有数据
                orders = ordersByTable.get(table.id);
                // Cleared in place, so a list already held by CurrentOrderItems empties too.
                orders.clear();
            }
        }
        // The passed table replaces the stored one, so the next call compares against this order
        // id.
        tablesById.put(table.id, table);
        return orders;
    }
    
    public void moveTable(TableBean fromTable, TableBean toTable) {
        List<OrderItemBean> orders = ordersByTable.get(fromTable.id);
        // No-op when the source table has no list. A list already filed under the target id is
        // replaced.
        if (orders != null) {
            ordersByTable.remove(fromTable.id);
            ordersByTable.put(toTable.id, orders);
            tablesById.remove(fromTable.id);
            tablesById.put(toTable.id, toTable);
        }
    }
}
