/*
 * Caches client orders keyed first by order status id and then by table id, so each table holds at
 * most one summary per status. Summaries live in ordersByStatus and their detail lines in
 * detailsByStatus under the same two keys. transferOrder and splitOrder move summaries and lines
 * together between statuses, keeping counts and totals in step. Separate per-status maps hold
 * orders handed off for processing and pending copies that restoreOrder puts back. Tables whose
 * details are loading are marked by addPendingTable, and the mark is dropped when putDetails
 * stores their lines.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.lib.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点餐列表缓存
 */
public class ClientOrderCache {

    // 相同桌台在不同状态下分别只能有一个未处理完成的订单
    private SparseArray<ArrayMap<Long, ClientOrderListItem>> ordersByStatus = new SparseArray<>();

    // 已转交的订单列表
    private SparseArray<ArrayMap<Long, ClientOrderListItem>> processingOrders = new SparseArray<>();

    // 等待中的订单列表
    private SparseArray<ArrayMap<Long, ClientOrderListItem>> pendingOrders = new SparseArray<>();

    /**
     * Detail lines per status and table; each list pairs with the summary under the same keys in
     * ordersByStatus, and transferOrder moves the list object itself rather than a copy.
     */
    private SparseArray<ArrayMap<Long, List<ClientOrderDetailItem>>> detailsByStatus = new SparseArray<>();

    // 已加载过的桌台
    private ArrayMap<Long, TableBean> tables = new ArrayMap<>();

    // 正在加载中的桌台
    private ArrayMap<Long, Long> pendingTables = new ArrayMap<>();

    /**
     * 转移订单，在状态之间转换
     *
     * @param statusId 起始状态
     * @param toStatus
     * @param tableId
     */
    public void transferOrder(int statusId, int toStatus, long tableId) {
        // Requires that statusId already has a summary and a detail list for tableId, otherwise
        // the lookups below throw NullPointerException. The status id is changed on the moved
        // summary object before it is merged.
        ArrayMap<Long, ClientOrderListItem> items = ordersByStatus.get(statusId);
        ClientOrderListItem from = items.get(tableId);
        items.remove(tableId);
        from.status.id = toStatus;

        ArrayMap<Long, ClientOrderListItem> toItems = getOrdersByStatus(toStatus);
        ClientOrderListItem to = toItems.get(tableId);
        // When the target status already has a summary for this table, the two are merged: status
        // and customers come from the moved summary, and totals and counts are added. For example,
        // totals 30 and 20 give 50, and order counts 1 and 2 give 3. Otherwise the moved summary
        // object itself is stored.
        if (to != null) {
            // 更新订单状态
            to.status = from.status;
            to.customers = from.customers;
            to.total += from.total;
            to.dish_qty += from.dish_qty;
            to.order_count += from.order_count;
        } else {
            toItems.put(tableId, from);
        }

        List<ClientOrderDetailItem> details = detailsByStatus.get(statusId).get(tableId);

        // 清空待确认数据
        getOrdersByStatus(statusId).remove(tableId);

        // 更新更新时间，以便排序
        for (int i = 0; i < details.size(); i++) {
            // Each moved line gets the current time, so lists sorted by update time place it by
            // the moment of the transfer.
            details.get(i).updated_at = System.currentTimeMillis();
        }

        // If the target has no line list for the table, the source list object is registered
        // there; otherwise its lines are appended. The source status keeps its entry under
        // tableId.
        List<ClientOrderDetailItem> toDetails = getDetailsByStatus(toStatus).get(tableId);
        if (toDetails == null) {
            getDetailsByStatus(toStatus).put(tableId, details);
        } else {
            toDetails.addAll(details);
        }
    }

    /**
     * 拆单
     *
     * @param statusId  原始状态
     * @param toStatus  转移至状态
     * @param tableId
     * @param selectIds 将从原始订单删除的id集合
     * @return 整桌单已移除 true, 部分点单移除 false
     */
    public boolean splitOrder(int statusId, int toStatus, long tableId, SparseIntArray selectIds) {
        // Moves only detail lines whose id maps to a non-zero value in selectIds; SparseIntArray
        // returns 0 for absent keys, so an id mapped to 0 counts as unselected. Requires an
        // existing summary and line list for statusId and tableId.
        ArrayMap<Long, ClientOrderListItem> items = ordersByStatus.get(statusId);
        ClientOrderListItem from = items.get(tableId);

        ArrayMap<Long, ClientOrderListItem> toItems = getOrdersByStatus(toStatus);
        ClientOrderListItem to = toItems.get(tableId);
        // With no summary yet in the target status, a new one copies the source table's id, sn and
        // name and gets a fresh status for toStatus; the moved items are then added to its counts.
        if (to == null) {
            to = new ClientOrderListItem();
            to.table_id = from.table_id;
            to.table_sn = from.table_sn;
            to.table_name = from.table_name;
            to.status = new OrderStatusBean(toStatus);
            toItems.put(to.table_id, to);
        }

        List<ClientOrderDetailItem> details = detailsByStatus.get(statusId).get(tableId);
        List<ClientOrderDetailItem> toDetails = getDetailsByStatus(toStatus).get(tableId);
        if (toDetails == null) {
            toDetails = new ArrayList<>();
            getDetailsByStatus(toStatus).put(tableId, toDetails);
        }

        for (int i = 0; i < details.size(); i++) {
            ClientOrderDetailItem item = details.get(i);
            if (selectIds.get(item.id) != 0) {
                // 从原单中删除
                item.updated_at = System.currentTimeMillis();
                toDetails.add(item);
                // After removal the next line shifts into index i, so i is stepped back to check
                // that line on the next pass.
                details.remove(i);
                i--;

                // Each OrderItemBean in a selected line shifts its qty, and its price plus
                // getAddPrice(), from the source summary to the target. For example, an item with
                // qty 2, price 10 and add price 3 moves 2 dishes and 13 of total.
                for (OrderItemBean orderItem : item.items) {
                    from.dish_qty -= orderItem.qty;
                    from.total -= orderItem.price + orderItem.getAddPrice();

                    to.dish_qty += orderItem.qty;
                    to.total += orderItem.price + orderItem.getAddPrice();
                }

                from.order_count--;
                to.order_count++;
            }
        }

        // Once every order of the table has been split off, the source summary is dropped from its
        // status, and the return value reports the same condition. Its detail list stays in
        // detailsByStatus.
        if (from.order_count == 0) {
            items.remove(from.table_id);
        }

        return from.order_count == 0;
    }

    /**
     * Empties the per-status maps and the loading marks; the tables map of loaded TableBean
     * objects is kept.
     */
    public void clear() {
        ordersByStatus.clear();
        processingOrders.clear();
        pendingOrders.clear();
        detailsByStatus.clear();
        pendingTables.clear();
    }

    /**
     * 获取指定状态的点餐预览
     *
     * @param orderStatus
     * @return
     */
    public ArrayMap<Long, ClientOrderListItem> getOrdersByStatus(int orderStatus) {
        // Creates and registers an empty map on first access, so callers always get a non-null map
        // they can write into.
        ArrayMap<Long, ClientOrderListItem> items = ordersByStatus.get(orderStatus);
        if (items == null) {
            items = new ArrayMap<>();
            ordersByStatus.put(orderStatus, items);
        }
        return items;
    }

    private ArrayMap<Long, List<ClientOrderDetailItem>> getDetailsByStatus(int orderStatus) {
        ArrayMap<Long, List<ClientOrderDetailItem>> items = detailsByStatus.get(orderStatus);
        if (items == null) {
            items = new ArrayMap<>();
            detailsByStatus.put(orderStatus, items);
        }
        return items;
    }

    /**
     * 在缓存中删除该桌台号的任何点餐
     *
     * @param tableId
     */
    public void removeTable(long tableId) {
        // Removes the table's summaries and detail lines under every status; processing and
        // pending entries are not touched.
        for (int i = 0; i < ordersByStatus.size(); i++) {
            int status = ordersByStatus.keyAt(i);
            ordersByStatus.get(status).remove(tableId);
        }

        for (int i = 0; i < detailsByStatus.size(); i++) {
            int status = detailsByStatus.keyAt(i);
            ArrayMap<Long, List<ClientOrderDetailItem>> items = detailsByStatus.get(status);
            if (items != null) {
                items.remove(tableId);
            }
        }
    }

    public void putDetails(int orderStatus, long tableId, List<ClientOrderDetailItem> details) {
        ArrayMap<Long, List<ClientOrderDetailItem>> items = detailsByStatus.get(orderStatus);
        if (items == null) {
            items = new ArrayMap<>();
            detailsByStatus.put(orderStatus, items);
        }
        items.put(tableId, details);
        // Storing a table's lines ends its loading state, so getPendingTable returns null for it
        // afterwards.
        int index = pendingTables.indexOfKey(tableId);
        if (index >= 0 && index < pendingTables.size()) {
            pendingTables.removeAt(index);
        }
    }

    public List<ClientOrderDetailItem> getDetails(int orderStatus, long tableId) {
        ArrayMap<Long, List<ClientOrderDetailItem>> items = detailsByStatus.get(orderStatus);
        return items == null ? null : items.get(tableId);
    }

    /**
     * 把item放入缓存列表
     *
     * @param orderStatus 订单原状态
     * @param tableId
     * @param item
     */
    public void putProcessingOrder(int orderStatus, long tableId, ClientOrderListItem item) {
        // Keyed by the order's original status, so restoreOrder and isProcessing must be called
        // with that same status.
        ArrayMap<Long, ClientOrderListItem> items = processingOrders.get(orderStatus);
        if (items == null) {
            items = new ArrayMap<>();
            processingOrders.put(orderStatus, items);
        }
        items.put(tableId, item);
        LogUtils.logInfo("put processing order, status:" + orderStatus + ",tableId:" + tableId);
    }

    public void putPendingOrder(int orderStatus, long tableId, ClientOrderListItem item) {
        ArrayMap<Long, ClientOrderListItem> items = pendingOrders.get(orderStatus);
        if (items == null) {
            items = new ArrayMap<>();
            pendingOrders.put(orderStatus, items);
        }
        items.put(tableId, item);
    }

    /**
     * 删除处理中的点餐
     *
     * @param orderStatus 订单原状态
     * @param tableId
     */
    public void restoreOrder(int orderStatus, long tableId) {
        // Requires a processing map for orderStatus. A pending copy, when present, replaces the
        // summary for this table in ordersByStatus and is then removed from the pending map.
        processingOrders.get(orderStatus).remove(tableId);
        ClientOrderListItem item = getPendingOrder(orderStatus, tableId);
        if (item != null) {
            getOrdersByStatus(orderStatus).put(tableId, item);
            removePendingOrder(orderStatus, tableId);
        }
        LogUtils.logInfo("remove processing order, status:" + orderStatus + ",tableId:" + tableId);
    }

    public void removePendingOrder(int orderStatus, long tableId) {
        pendingOrders.get(orderStatus).remove(tableId);
    }

    public boolean isProcessing(int orderStatus, long tableId) {
        ArrayMap<Long, ClientOrderListItem> items = processingOrders.get(orderStatus);
        return items != null && items.get(tableId) != null;
    }

    public boolean isPending(int orderStatus, long tableId) {
        ArrayMap<Long, ClientOrderListItem> items = pendingOrders.get(orderStatus);
        return items != null && items.get(tableId) != null;
    }

    public ClientOrderListItem getPendingOrder(int orderStatus, long tableId) {
        ArrayMap<Long, ClientOrderListItem> items = pendingOrders.get(orderStatus);
        return items == null ? null : items.get(tableId);
    }

    public void addPendingTable(long tableId) {
        // The id is stored as its own value, so getPendingTable returns it while loading is in
        // progress and null otherwise.
        pendingTables.put(tableId, tableId);
    }

    public Long getPendingTable(long tableId) {
        return pendingTables.get(tableId);
    }

    public void putTable(TableBean table) {
        tables.put(table.id, table);
    }

    public TableBean getTable(long tableId) {
        return tables.get(tableId);
    }
}
