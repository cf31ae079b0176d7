/*
 * Declares operations on dining tables: fetching the list, opening, closing, transferring and
 * merging tables, and editing a table's customer count, name and remark. In TableRepositoryImpl
 * the Observable methods wrap server calls, while getTableList and hasUsingTable answer
 * synchronously from the local table cache.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;

import java.util.Collection;
import java.util.List;

import rx.Observable;

public interface TableRepository {
  Observable<GetTableListResponse> getTables();
  Observable<CloseTableResponse> closeTable(long table_id);
  Observable<TableBean> openTable(long table_id, int customer_num, String customer_name, String remark);
  Observable<TransferTableResponse> transferTable(long old_table_id, long new_table_id);
  /**
   * In TableRepositoryImpl this emits the tables in use after the merge, not the server response.
   */
  Observable<List<TableBean>> mergeTables(Collection<TableBean> other_tables);
  Observable<ChangeTableInfoResponse> changeTableInfo(long table_id, int customer_num, @Nullable String customer_name,
                                                      @Nullable String remark);

  List<TableBean> getTableList();
  boolean hasUsingTable();
}
