/*
 * Implements TableRepository by calling the table service and, after a successful response,
 * reading the local table cache to build results and print slips. The fetch, open, transfer and
 * merge calls subscribe on a new thread and deliver on the Android main thread. Their map and
 * doOnNext steps, including cache reads and printing, therefore run on the worker thread. Close
 * and info changes return the service Observable unchanged.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;
import com.dortevel.menu.model.order.TableService;
import com.dortevel.menu.print.api.PrintActions;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TableRepositoryImpl implements TableRepository {
  private TableService tableApi;
  private com.dortevel.menu.model.cache.table.TableRepository tableCache;

  @Inject
  public TableRepositoryImpl(TableService tableApi, com.dortevel.menu.model.cache.table.TableRepository tableCache) {
    this.tableApi = tableApi;
    this.tableCache = tableCache;
  }

  @Override
  public Observable<GetTableListResponse> getTables() {
    // Placing subscribeOn after observeOn still moves the upstream request to a new thread, while
    // results are delivered on the main thread.
    return tableApi.getTableList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread());
  }

  @Override
  public Observable<TableBean> openTable(
      long table_id, int customer_num, String customer_name, String remark) {
    return tableApi.openTable(table_id, customer_num, customer_name, remark)
        .map(response -> {
          // The table is read from the cache after the server responds, and that cached table, not
          // the response, is emitted.
          TableBean updatedTable = tableCache.getById(table_id);
          if (PrintSetting.isOpenTablePrint()) {
            // Printing happens inside map, so an exception thrown while printing fails the whole
            // Observable even though the server has already opened the table.
            printOpenTable(response, updatedTable, updatedTable.order_info);
          }
          return updatedTable;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread());
  }

  @Override
  public Observable<TransferTableResponse> transferTable(long old_table_id, long new_table_id) {
    return tableApi.transferTable(old_table_id, new_table_id)
        .doOnNext(response -> {
          TableBean oldTable = tableCache.getById(old_table_id);
          TableBean newTable = tableCache.getById(new_table_id);
          // The slip uses the old table's order info with the items returned by the server; the
          // response itself is emitted unchanged.
          printTransfer(oldTable, oldTable.order_info, response.order.items, newTable);
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread());
  }

  @Override
  public Observable<List<TableBean>> mergeTables(Collection<TableBean> other_tables) {
    return tableApi.mergeTable(other_tables)
        .map(response -> tableCache.getUsing())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread());
  }

  @Override
  public Observable<ChangeTableInfoResponse> changeTableInfo(
      long table_id, int customer_num, @Nullable String customer_name, @Nullable String remark) {
    // No schedulers are applied here or in closeTable, unlike openTable, so the caller chooses the
    // threads.
    return tableApi.changeTableInfo(table_id, customer_num, customer_name, remark);
  }

  @Override
  public Observable<CloseTableResponse> closeTable(long table_id) {
    return tableApi.closeTable(table_id);
  }

  @Override
  public List<TableBean> getTableList() {
    return tableCache.getUsing();
  }

  @Override
  public boolean hasUsingTable() {
    // Returns true at the first table in use; an empty cache gives false.
    for (TableBean table : tableCache.getAll()) {
      if (table.isUsing()) {
        return true;
      }
    }
    return false;
  }

  private void printOpenTable(OpenTableResponse openTableResponse, TableBean table, OrderInfoBean orderInfo) {
    // An order without items prints nothing, so opening a table with no items produces no slip.
    if (openTableResponse.order.items == null || openTableResponse.order.items.size() <= 0) {
      return;
    }
    PrintActions.printTotalDinnerDoc(table, orderInfo, openTableResponse.order.items, null);
  }

  private void printTransfer(
      TableBean oldTable, OrderInfoBean orderInfo, List<OrderItemBean> items, TableBean newTable) {
    PrintActions.printChangeTable(oldTable, orderInfo, items, newTable);
  }
}
