/*
 * Stores one database row per table id, holding that table, its current order and its current bill
 * as JSON, with their ids and update times. The constructor loads every row into latestByTable,
 * and the three getters deserialize from that map instead of querying again. saveTables and
 * saveTable go through toLatestBean, which reuses or creates the row in the map and blanks the
 * order or bill payload when the table no longer references one. saveOrder and saveBill query the
 * database by id and update the matching rows.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.orm.BusinessDataLatestBean;
import com.dortevel.menu.dao.orm.BusinessDataLatestBeanDao;
import com.dortevel.menu.lib.utils.common.JsonUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

public class DaoCacheStorage implements CacheStorage {

    private final BusinessDataLatestBeanDao dao;

    /**
     * Keyed by table id; if two loaded rows share a table id, the later one overwrites the earlier
     * in this map.
     */
    private ArrayMap<Long, BusinessDataLatestBean> latestByTable;

    @Inject
    public DaoCacheStorage(BusinessDataLatestBeanDao dao) {
        this.dao = dao;

        latestByTable = new ArrayMap<>();

        List<BusinessDataLatestBean> list = dao.loadAll();
        for (BusinessDataLatestBean bean : list) {
            latestByTable.put(bean.getTable_id(), bean);
        }
    }

    @Override
    public List<TableBean> getTables() {
        List<TableBean> tables = new ArrayList<>();
        for (int i = 0; i < latestByTable.size(); i++) {
            BusinessDataLatestBean bean = latestByTable.valueAt(i);
            TableBean table = (TableBean) JsonUtils.fromJson(bean.getObject_table(), (Type) TableBean.class);
            // A null table fails the JUnit assertion, unlike getOrders and getBills, which skip
            // rows whose JSON yields null.
            Assert.assertTrue(table != null);
            tables.add(table);
        }
        return tables;
    }

    @Override
    public List<OrderDetailsBean> getOrders() {
        List<OrderDetailsBean> orders = new ArrayList<>();
        for (int i = 0; i < latestByTable.size(); i++) {
            BusinessDataLatestBean bean = latestByTable.valueAt(i);
            OrderDetailsBean order = (OrderDetailsBean) JsonUtils.fromJson(bean.getObject_order(), (Type) OrderDetailsBean.class);
            if (order != null) {
                // Each deserialized order is initialized before any cache receives it.
                order.initialize();
                orders.add(order);
            }
        }
        return orders;
    }

    @Override
    public List<BillDetailsBean> getBills() {
        List<BillDetailsBean> bills = new ArrayList<>();
        for (int i = 0; i < latestByTable.size(); i++) {
            BusinessDataLatestBean bean = latestByTable.valueAt(i);
            BillDetailsBean bill = (BillDetailsBean) JsonUtils.fromJson(bean.getObject_bill(), (Type) BillDetailsBean.class);
            if (bill != null) {
                bills.add(bill);
            }
        }
        return bills;
    }

    @Override
    public void saveTables(Collection<TableBean> beans) {
        ArrayList<BusinessDataLatestBean> ordersRecalled = new ArrayList<>();
        for (TableBean bean : beans) {
            // toLatestBean reuses the existing row for a known table id, so stored order and bill
            // JSON are kept while the table still references them.
            BusinessDataLatestBean toRecall = toLatestBean(bean);
            ordersRecalled.add(toRecall);
        }
        // Replaces the whole table with the given tables in one delete and one transactional
        // insert. Map entries for tables left out are dropped as well.
        latestByTable.clear();
        for (BusinessDataLatestBean toRecall : ordersRecalled) {
            latestByTable.put(toRecall.getTable_id(), toRecall);
        }
        dao.deleteAll();
        dao.insertInTx(ordersRecalled);
    }

    @Override
    public void saveTable(TableBean bean) {
        BusinessDataLatestBean latestRow = toLatestBean(bean);
        // Only this row is written; toLatestBean has already put it in latestByTable when it was
        // new.
        dao.insertOrReplaceInTx(latestRow);
    }

    private BusinessDataLatestBean toLatestBean(TableBean table) {
        // Example: table 5 with order_id 0 and bill_id 9 keeps its bill JSON but loses its order
        // JSON and order time. Both ids are copied even when they are 0 or negative.
        BusinessDataLatestBean latestRow = latestByTable.get(table.id);
        if (latestRow == null) {
            latestRow = new BusinessDataLatestBean();
            latestByTable.put(table.id, latestRow);
            latestRow.setTable_id(table.id);
        }
        latestRow.setOrder_id(table.order_id);
        latestRow.setBill_id(table.bill_id);
        latestRow.setTable_updated_at(table.updated_at);
        latestRow.setObject_table(JsonUtils.toJson(table));
        // An order_id of zero or below counts as no order, so the stale order payload is removed
        // from the row.
        if (table.order_id <= 0) {
            latestRow.setObject_order(null);
            latestRow.setOrder_updated_at(null);
        }
        if (table.bill_id <= 0) {
            latestRow.setObject_bill(null);
            latestRow.setBill_updated_at(null);
        }
        return latestRow;
    }

    @Override
    public void saveOrder(OrderDetailsBean order) {
        QueryBuilder<BusinessDataLatestBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(BusinessDataLatestBeanDao.Properties.Order_id.eq(order.id));
        List<BusinessDataLatestBean> list = queryBuilder.list();
        // The order is written only when exactly one row references it; zero or several matching
        // rows leave it unsaved.
        if (list.size() == 1) {
            BusinessDataLatestBean bean = list.get(0);
            bean.setOrder_updated_at(order.updated_at);
            bean.setObject_order(JsonUtils.toJson(order));
            dao.update(bean);
        }
    }

    @Override
    public void saveBill(BillDetailsBean bill) {
        QueryBuilder<BusinessDataLatestBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(BusinessDataLatestBeanDao.Properties.Bill_id.eq(bill.id));
        List<BusinessDataLatestBean> list = queryBuilder.list();
        // Unlike saveOrder, every row with this bill id is updated in one transaction, so a bill
        // referenced by several tables is written to each. No match writes nothing.
        if (list.size() > 0) {
            for (BusinessDataLatestBean bean : list) {
                bean.setBill_updated_at(bill.updated_at);
                bean.setObject_bill(JsonUtils.toJson(bill));
            }
            dao.updateInTx(list);
        }
    }
}
