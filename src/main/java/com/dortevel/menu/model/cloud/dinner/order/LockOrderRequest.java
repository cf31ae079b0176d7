/*
 * Asks to lock a bill on a table. The constructor takes the bill id, the table id and optional
 * merge info, and toParts sends them after the base parts. execute posts to the order-lock
 * endpoint, expecting LockOrderResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 订单锁定请求
 */
public class LockOrderRequest extends ShopRequest {

    // 账单id
    public long id;
    // 锁定台位ID
    public long table_id;
    // 合并台位ID(非合并为-1)
    public long merged_table_id = -1;

    public LockOrderRequest(long id, long table_id, MergeTableInfo merge_table_id) {
        this.id = id;
        this.table_id = table_id;
        // With null merge info the id stays at -1, the marker for an unmerged table.
        if (merge_table_id != null) {
            this.merged_table_id = merge_table_id.id;
        }
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Order.ORDER_LOCK_URL, this, LockOrderResponse.class,
                listener).execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();

        parts.add(toStringPart("id", id));
        parts.add(toStringPart("table_id", table_id));
        // At -1 the parameter is left out entirely, so a merge info whose id is -1 is also not
        // sent.
        if (merged_table_id != -1) {
            parts.add(toStringPart("merged_table_id", merged_table_id));
        }

        return parts;
    }
}
