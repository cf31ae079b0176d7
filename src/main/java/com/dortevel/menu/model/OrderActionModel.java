/*
 * Applies order and table changes to locally cached data. Each method loads an order from the
 * order cache, and for transfers and locks also loads tables from the table cache. It then changes
 * the data through the bean's own methods, stamps the given time into updated_at and writes the
 * result back with update. Tables are given their order's order_info after the order changes.
 * Methods return a changed flag, a constant true, or a response bean filled from the updated
 * order.
 */
package com.dortevel.menu.model;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.ReturnDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

/**
 * 订单操作模型.
 */
public class OrderActionModel implements DishOrderOperations {

    /**
     * Looks up TableBean records by id or by merged group; only transferDish and mergeTable use
     * it.
     */
    private final TableRepository tableCache;

    /**
     * Every method reads its OrderDetailsBean from here by order id and writes the changed order
     * back.
     */
    private final OrderDetailsCache orderCache;

    @Inject
    public OrderActionModel(TableRepository tableCache, OrderDetailsCache orderCache) {
        this.tableCache = tableCache;
        this.orderCache = orderCache;
    }

    /**
     * Passes the item's id and qty to the order's confirmWeight. The order is stamped and saved
     * only when that call reports a change, so a no-op leaves the cached copy and its updated_at
     * untouched.
     */
    @Override
    public boolean cancelOrderItem(long orderId, OrderItemBean item, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        boolean changed = order.confirmWeight(item.id, item.qty);

        if (changed) {
            order.updated_at = updated_at;
            orderCache.update(order);
        }

        return changed;
    }

    /**
     * A null pkg sends a null combo id to servingDish; otherwise pkg.getComboId() goes with the
     * item id. The order is saved only on change.
     */
    @Override
    public boolean cancelPkgDish(long orderId, OrderItemBean item, @Nullable OrderPkgDish pkg, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        boolean changed;

        if (pkg == null) {
            changed = order.servingDish(item.id, null);
        } else {
            changed = order.servingDish(item.id, pkg.getComboId());
        }

        if (changed) {
            order.updated_at = updated_at;
            orderCache.update(order);
        }

        return changed;
    }

    /**
     * Calls setServiceMode(0) on every item and reports whether any call returned true. Unlike the
     * single-item methods, it stamps and saves even when nothing changed.
     */
    @Override
    public boolean cancelOrderItems(long orderId, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        boolean changed = false;

        for (OrderItemBean item : order.getItems()) {
            // There is no early exit, so every item is visited even after one reports a change.
            if (item.setServiceMode(0)) {
                changed = true;
            }
        }

        order.updated_at = updated_at;
        orderCache.update(order);

        return changed;
    }

    /**
     * Same shape as cancelPkgDish but delegates to urgeDish; the order is saved only on change.
     */
    @Override
    public boolean returnPkgDish(long orderId, OrderItemBean item, @Nullable OrderPkgDish pkg, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        boolean changed;
        if (pkg == null) {
            changed = order.urgeDish(item.id, null);
        } else {
            changed = order.urgeDish(item.id, pkg.getComboId());
        }

        if (changed) {
            order.updated_at = updated_at;
            orderCache.update(order);
        }

        return changed;
    }

    /**
     * Saves only if at least one item's setUrged returned true; an order with no items returns
     * false and is not saved.
     */
    @Override
    public boolean restoreOrderItems(long orderId, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        boolean changed = false;

        for (OrderItemBean item : order.getItems()) {
            if (item.setUrged()) {
                changed = true;
            }
        }


        if (changed) {
            order.updated_at = updated_at;
            orderCache.update(order);
        }

        return changed;
    }

    /**
     * presented_qty in the response is the value presentDish returns, not the requested qty. The
     * response is filled after the save, so order_info already includes the change.
     */
    @Override
    public PresentDishSuccess presentDish(long orderId, long order_item_id, float qty, @Nullable String reason, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        float presentQty = order.presentDish(order_item_id, qty, reason);
        order.updated_at = updated_at;
        orderCache.update(order);

        PresentDishSuccess response = new PresentDishSuccess();
        response.order_info = order.order_info;
        response.id = order_item_id;
        response.presented_qty = presentQty;
        response.reason_of_presented = reason;
        return response;
    }

    /**
     * Reports what cancelPresentedDish returns as presented_qty; unlike presentDish, the response
     * carries no item id.
     */
    @Override
    public CancelPresentDishSuccess cancelPresentDish(long orderId, long order_item_id, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        float canceledQty = order.cancelPresentedDish(order_item_id);
        order.updated_at = updated_at;
        orderCache.update(order);

        CancelPresentDishSuccess response = new CancelPresentDishSuccess();
        response.order_info = order.order_info;
        response.presented_qty = canceledQty;
        return response;
    }

    /**
     * Mirrors presentDish through order.returnDish, filling returned_qty and reason_of_returned.
     */
    @Override
    public ReturnDishSuccess returnDish(long orderId, long order_item_id, float qty, @Nullable String reason, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        float returnQty = order.returnDish(order_item_id, qty, reason);
        order.updated_at = updated_at;
        orderCache.update(order);

        ReturnDishSuccess response = new ReturnDishSuccess();
        response.order_info = order.order_info;
        response.id = order_item_id;
        response.returned_qty = returnQty;
        response.reason_of_returned = reason;
        return response;
    }

    /**
     * Calls returnOrder on the whole order, stamps and saves it, and always returns true.
     */
    @Override
    public boolean cancelOrderByReason(long orderId, @Nullable String reason, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        order.returnOrder();
        order.updated_at = updated_at;
        orderCache.update(order);

        return true;
    }

    /**
     * Returns each listed item by its own returned_qty with a null reason, then saves once. An
     * empty list still stamps and saves the order.
     */
    @Override
    public boolean cancelOrderItemList(long orderId, List<OrderItemBean> items, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        for(OrderItemBean item : items) {
            order.returnDish(item.id, item.returned_qty, null);
        }

        order.updated_at = updated_at;
        orderCache.update(order);

        return true;
    }

    @Override
    public boolean returnOrderItem(long orderId, OrderItemBean item, long updated_at) {
        OrderDetailsBean order = orderCache.getOrder(orderId);
        order.changeDishset(item);
        order.updated_at = updated_at;
        orderCache.update(order);

        return true;
    }

    /**
     * Moves quantities from the source table's order to the destination table's order. Each
     * requested item is cloned with the requested qty and subtracted from the source, then all
     * clones go to the destination in one addDishOffline call. Both tables are saved before both
     * orders.
     */
    @Override
    public TransferDishSuccess transferDish(long src_table_id, long des_table_id, List<TransferDishRequest.TransferItem> items, long updated_at) {
        TableBean tableA = tableCache.getById(src_table_id);
        TableBean tableB = tableCache.getById(des_table_id);
        OrderDetailsBean orderA = orderCache.getOrder(tableA.order_id);
        OrderDetailsBean orderB = orderCache.getOrder(tableB.order_id);

        List<OrderItemBean> itemsA = new ArrayList<OrderItemBean>();
        for (TransferDishRequest.TransferItem item : items) {
            OrderItemBean itemA = orderA.getOrderItem(item.id);
            // junit's assertTrue throws AssertionFailedError when false, which stops the transfer
            // before any cache update. For example, an item with qty 5 and 2 returned allows at
            // most 3 to move.
            Assert.assertTrue(item.qty <= itemA.qty - itemA.returned_qty);
            OrderItemBean itemB = itemA.clone();
            itemB.qty = item.qty;
            // A clone never carries more presented than its own qty: moving 2 of an item with 3
            // presented gives presented_qty 2, while moving 4 keeps 3.
            if (item.qty < itemB.presented_qty) {
                itemB.presented_qty = item.qty;
            }
            itemsA.add(itemB);
            orderA.subDishOffline(item.id, item.qty);
        }
        orderB.addDishOffline(itemsA);

        // Done after both orders change, so the saved tables carry the post-transfer order_info.
        tableA.order_info = orderA.order_info;
        tableB.order_info = orderB.order_info;
        tableCache.update(tableA);
        tableCache.update(tableB);

        orderA.updated_at = updated_at;
        orderB.updated_at = updated_at;

        orderCache.update(orderA);
        orderCache.update(orderB);

        TransferDishSuccess response = new TransferDishSuccess();
        response.src_order_details = orderA.clone();
        response.des_order_details = orderB.clone();
        return response;
    }

    /**
     * 锁定该桌台（有合并桌信息时为合并桌下所有桌台）的订单
     *
     * @param table_id    桌台id
     * @param merge_table 合并桌信息
     * @param locked_at   锁定时间
     */
    @Override
    public boolean mergeTable(long id, long table_id, @Nullable MergeTableInfo merge_table, long locked_at) {
        // Only whether merge_table is null matters here. A non-null value loads every table
        // grouped with table_id through getMerged; null loads just that table.
        List<TableBean> tables = new ArrayList<TableBean>();
        if (merge_table != null) {
            tables = tableCache.getMerged(table_id);
        } else {
            tables.add(tableCache.getById(table_id));
        }

        // Each order is marked STATUS_OUTSTANDING and locked with locked_at and the current user
        // id as a string. locked_at also becomes updated_at for both the table and the order.
        for (TableBean table : tables) {
            OrderDetailsBean orderDetailsBean = orderCache.getOrder(table.order_id);
            orderDetailsBean.order_info.status = OrderInfoBean.STATUS_OUTSTANDING;
            orderDetailsBean.order_info.locked_at = locked_at;
            orderDetailsBean.order_info.locked_by_user_id = String.valueOf(UserInfo.getUserID());

            table.order_info = orderDetailsBean.order_info;
            table.updated_at = locked_at;
            tableCache.update(table);

            orderDetailsBean.updated_at = locked_at;
            orderCache.update(orderDetailsBean);
        }

        return true;
    }
}
