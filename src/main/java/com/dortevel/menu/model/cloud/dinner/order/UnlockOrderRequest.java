/*
 * Releases a bill lock on a table and mirrors the lock request. The constructor takes the bill id,
 * the table id and nullable merge info, and toParts sends them after the base parts. execute posts
 * to the unlock endpoint, expecting UnlockOrderResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 订单解锁请求
 */
public class UnlockOrderRequest extends ShopRequest {

    // 账单id
    public long id;
    // 锁定台位ID
    public long table_id;
    // 合并台位ID(非合并为-1)
    public long merged_table_id = -1;

    public UnlockOrderRequest(long id, long table_id, @Nullable MergeTableInfo merge_table) {
        this.id = id;
        this.table_id = table_id;
        // With null merge info the field keeps -1, meaning no merged table.
        if (merge_table != null) {
            this.merged_table_id = merge_table.id;
        }
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Order.UNLOCK_ORDER_URL, this,
                UnlockOrderResponse.class,
                listener).execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();

        parts.add(toStringPart("id", id));
        parts.add(toStringPart("table_id", table_id));

        // At -1 merged_table_id is left out of the request, so only a real merge id is sent.
        if (merged_table_id != -1) {
            parts.add(toStringPart("merged_table_id", merged_table_id));
        }

        return parts;
    }
}
