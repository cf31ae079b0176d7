/*
 * No-op CacheStorage. Every getter returns a new empty list and every save discards its argument,
 * so caches built on it start empty and hold their data only in memory. A caller may change a
 * returned list without affecting later calls.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmptyCacheStorage implements CacheStorage {
    @Override
    public List<TableBean> getTables() {
        return new ArrayList<>();
    }

    @Override
    public List<OrderDetailsBean> getOrders() {
        return new ArrayList<>();
    }

    @Override
    public List<BillDetailsBean> getBills() {
        return new ArrayList<>();
    }

    @Override
    public void saveTables(Collection<TableBean> beans) {}

    @Override
    public void saveTable(TableBean bean) {}

    @Override
    public void saveOrder(OrderDetailsBean bean) {}

    @Override
    public void saveBill(BillDetailsBean bean) {}
}
