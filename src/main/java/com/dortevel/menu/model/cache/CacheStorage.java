/*
 * Persistence contract behind the order and bill caches. The getters return the stored tables,
 * orders and bills, and the save methods write one bean or, through saveTables, a whole set of
 * tables.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;

import java.util.Collection;
import java.util.List;

public interface CacheStorage {
    List<TableBean> getTables();

    List<OrderDetailsBean> getOrders();

    List<BillDetailsBean> getBills();

    void saveTables(Collection<TableBean> beans);

    void saveTable(TableBean bean);

    void saveOrder(OrderDetailsBean bean);

    void saveBill(BillDetailsBean bean);
}
