package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.MergeTableResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;

import java.util.Collection;

import rx.Observable;

/**
 * 桌台服务
 */
public interface TableService {
    /**
     * 获取桌台列表
     */
    Observable<GetTableListResponse> getTableList();

    /**
     * 开台
     */
    Observable<OpenTableResponse> openTable(long table_id, int persons, String waiter, String nick_name);

    /**
     * 转桌
     */
    Observable<TransferTableResponse> transferTable(long from_table_id, long to_table_id);

    /**
     * 并单
     */
    Observable<MergeTableResponse> mergeTable(Collection<TableBean> tables);

    /**
     * 更改单桌信息
     */
    Observable<ChangeTableInfoResponse> changeTableInfo(long table_id, int persons, @Nullable String waiter,
                                                        @Nullable String nick_name);

    /**
     * 清台
     */
    Observable<CloseTableResponse> closeTable(long table_id);
}
