/*
 * In-memory table store, filled from CacheStorage when constructed, that indexes each table both
 * by area and by key and writes changes back through the store. Open, change and close update the
 * cached TableBean objects in place and then save them, so every list handed out holds the same
 * objects and sees the new state; each builds a response carrying resultCode 1. Queries over many
 * tables walk the indexes and, except getByMergedId and getByBillId, sort with TableBean's own
 * ordering. remove always throws, and clear only empties the two maps, leaving stored data
 * untouched.
 */
package com.dortevel.menu.model.cache.table;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cache.BeanCache;
import com.dortevel.menu.model.cache.CacheStorage;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import junit.framework.Assert;

/**
 * 餐桌缓存
 */
@Singleton
public class TableRepository implements BeanCache<TableBean> {

    /**
     * Area id to the tables in that area; the lists hold the same objects as tablesById.
     */
    private ArrayMap<Long, List<TableBean>> tablesByArea;
    /**
     * Key from getKey() to table; on a repeated key the later table wins here, while the area list
     * keeps both.
     */
    private ArrayMap<Long, TableBean> tablesById;

    private CacheStorage store;

    @Inject
    public TableRepository(CacheStorage store) {
        this.store = store;
        this.tablesByArea = new ArrayMap<>();
        this.tablesById = new ArrayMap<>();
        // Builds both indexes from the stored tables; nothing is written back during construction.
        List<TableBean> tables = store.getTables();
        List<TableBean> list;
        for (TableBean table : tables) {
            list = tablesByArea.get(table.area_id);
            if (list == null) {
                list = new ArrayList<>();
                tablesByArea.put(table.area_id, list);
            }
            list.add(table);
            tablesById.put(table.getKey(), table);
        }
    }

    @Override
    public List<TableBean> getAll() {
        List<TableBean> allTable = new ArrayList<>();
        for (List<TableBean> list : tablesByArea.values()) {
            for (TableBean table : list) {
                allTable.add(table);
            }
        }
        // Sorting uses TableBean's compareTo, so the combined list comes back in one order
        // whatever the area order in the map.
        Collections.sort(allTable);
        return allTable;
    }

    public TableBean getById(Long id) {
        return tablesById.get(id);
    }

    @Override
    public TableBean getBean(Long key) {
        return getById(key);
    }

    @Override
    public void add(TableBean item) {

        List<TableBean> list;
        list = tablesByArea.get(item.area_id);
        if (list == null) {
            list = new ArrayList<>();
            tablesByArea.put(item.area_id, list);
        }
        list.add(item);
        tablesById.put(item.getKey(), item);
        // 保存
        store.saveTable(item);
    }

    @Override
    public void addAll(Collection<TableBean> items) {
        // 放置在缓存中
        List<TableBean> list;
        // Indexes the whole batch first and then saves it with one saveTables call rather than one
        // save per table.
        for (TableBean table : items) {
            list = tablesByArea.get(table.area_id);
            if (list == null) {
                list = new ArrayList<>();
                tablesByArea.put(table.area_id, list);
            }
            list.add(table);
            tablesById.put(table.getKey(), table);
        }
        // 批量保存
        store.saveTables(items);
    }

    @Override
    public void save(Long key) {
        // Saves the cached object for key; a key not in the cache passes null to saveTable.
        TableBean table = getById(key);
        store.saveTable(table);
    }

    public void update(TableBean table) {
        // Only the store is written; the maps keep whatever object they already hold for this key.
        assert getById(table.getKey()) != null;
        store.saveTable(table);
    }

    @Override
    public void clear() {
        tablesByArea.clear();
        tablesById.clear();
    }

    @Override
    public void remove(Long key) {
        // 餐桌是不需要删的！！！
        throw new RuntimeException("table is can't remove");
    }

    public List<TableBean> getByArea(long areaId) {
        // Returns the live cached list, sorted in place, so callers share it; an unknown area gets
        // a new empty list that is not stored.
        List<TableBean> list = tablesByArea.get(areaId);
        if (list == null) {
            list = new ArrayList<>();
        } else {
            Collections.sort(list);
        }
        return list;
    }

    public List<TableBean> getUsing() {
        List<TableBean> usingTables = new ArrayList<>();
        for (List<TableBean> list : tablesByArea.values()) {
            for (TableBean table : list) {
                if (table.isUsing() && !table.isOutStanding()) {
                    usingTables.add(table);
                }
            }
        }
        Collections.sort(usingTables);
        return usingTables;
    }

    /**
     * Returns every table in the same merge group as table id, itself included, sorted; a table
     * that is not merged gives an empty list, and id must name a cached table.
     */
    public List<TableBean> getMerged(long id) {
        List<TableBean> filterTables = new ArrayList<>();
        TableBean table = getById(id);
        if (table.isMergeTable()) {
            for (List<TableBean> list : tablesByArea.values()) {
                for (TableBean t : list) {
                    if (t.isMergeTable() && table.merged_table.id == t.merged_table.id) {
                        filterTables.add(t);
                    }
                }
            }
        }
        Collections.sort(filterTables);
        return filterTables;
    }

    /**
     * Like getMerged but matches the group id directly and leaves the result unsorted.
     */
    public List<TableBean> getByMergedId(long id) {
        List<TableBean> filterTables = new ArrayList<>();
        for (List<TableBean> list : tablesByArea.values()) {
            for (TableBean table : list) {
                if (table.isMergeTable() && table.merged_table.id == id) {
                    filterTables.add(table);
                }
            }
        }
        return filterTables;
    }

    public OpenTableResponse openTable(long tableId, int customerCount, String manualId, String remark, StaffBean user, long openTime, long orderId) {
        OpenTableResponse response = new OpenTableResponse();

        TableBean table = getById(tableId);
        // junit's Assert throws AssertionFailedError when the table is missing or not free, before
        // any field changes.
        Assert.assertTrue(table != null && table.isFree());

        table.updated_at = openTime;
        table.user = user;
        table.customer_count = customerCount;
        table.manual_id = manualId;
        table.remark = remark;
        // opened_at takes the same openTime as updated_at; merge, order info and bill are reset,
        // and order_id takes the new order.
        table.opened_at = table.updated_at;
        table.status = TableBean.STATUS_USING;
        table.merged_table = null;
        table.order_info = null;
        table.order_id = orderId;
        table.bill_id = 0;

        // 缓存
        store.saveTable(table);

        // 构建返回结果
        response.timestamp = openTime;
        response.status = table.status;
        response.user = table.user;
        response.resultCode = 1;
        return response;
    }

    public ChangeTableInfoResponse changeTableInfo(long tableId, int customerCount, @Nullable String manualId, @Nullable String remark, long timestamp) {
        ChangeTableInfoResponse response = new ChangeTableInfoResponse();

        TableBean table = getById(tableId);
        Assert.assertTrue(table != null && table.isUsing());

        table.customer_count = customerCount;
        // TextUtils.isEmpty is true for null and "", so passing either keeps the current manual_id
        // or remark; this method cannot clear them.
        if (!TextUtils.isEmpty(manualId)) {
            table.manual_id = manualId;
        }

        if (!TextUtils.isEmpty(remark)) {
            table.remark = remark;
        }
        table.updated_at = timestamp;

        // 缓存
        store.saveTable(table);

        // 构建返回结果
        response.updated_at = timestamp;
        response.resultCode = 1;
        return response;
    }

    public CloseTableResponse closeTable(long tableId, long timestamp) {
        CloseTableResponse response = new CloseTableResponse();
        TableBean table = getById(tableId);
        Assert.assertTrue(table != null && table.isUsing());

        // newTable is the same cached object, so resetting it frees the table in every index
        // without replacing anything.
        TableBean newTable = table;
        newTable.updated_at = timestamp;
        newTable.user = null;
        newTable.customer_count = 0;
        newTable.manual_id = "";
        newTable.remark = "";
        newTable.opened_at = 0;
        newTable.status = TableBean.STATUS_FREE;
        newTable.merged_table = null;
        newTable.order_info = null;
        newTable.order_id = 0;
        newTable.bill_id = 0;

        // 缓存
        store.saveTable(newTable);
        // 构建返回结果
        response.updated_at = timestamp;
        response.resultCode = 1;
        return response;
    }

    /**
     * Frees each table with the same reset as closeTable and saves the batch once; if a table is
     * not in use the assertion throws, leaving earlier tables reset in memory but unsaved.
     */
    public void releaseTables(List<TableBean> tables, long timestamp) {
        for (TableBean table : tables) {
            Assert.assertTrue(table.isUsing());
            table.updated_at = timestamp;
            table.user = null;
            table.customer_count = 0;
            table.manual_id = "";
            table.remark = "";
            table.opened_at = 0;
            table.status = TableBean.STATUS_FREE;
            table.merged_table = null;
            table.order_info = null;
            table.order_id = 0;
            table.bill_id = 0;
        }

        // 缓存
        store.saveTables(tables);
    }

    /**
     * 根据帐单id取得餐桌列表
     */
    public List<TableBean> getByBillId(long billId) {
        List<TableBean> tables = new ArrayList<>();
        // Scans every table by index; bill_id is 0 after open and close, so billId 0 also matches
        // tables that were freed or just opened.
        for (int i = 0; i < tablesById.size(); i++) {
            TableBean table = tablesById.valueAt(i);
            if (billId == table.bill_id) {
                tables.add(table);
            }
        }

        return tables;
    }
}
