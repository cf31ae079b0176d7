/*
 * Holds the parameters for locking a bill: bill id, table id and an optional merged-table id, all
 * final. It defines no toParts or execute, so how it is sent rests with BaseShopRequest.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class LockBillRequest extends BaseShopRequest {
    public final long id;
    public final long table_id;
    /**
     * Boxed Long that is null when the constructor gets no MergeTableInfo, unlike the -1 marker in
     * GetBillInfoRequest.
     */
    public final Long merged_table_id;

    public LockBillRequest(long billId, long tableId, MergeTableInfo mergeTableInfo) {
        this.id = billId;
        this.table_id = tableId;
        if (mergeTableInfo != null) {
            this.merged_table_id = mergeTableInfo.id;
        } else {
            this.merged_table_id = null;
        }
    }
}
