/*
 * Fetches bill info for a table, optionally inside a merged-table group. The constructor records
 * the table id and, when a MergeTableInfo is given, that group's id. toParts always sends table_id
 * and adds merged_table_id only when it was set. execute starts the post and returns the PostTask
 * so the caller can keep a handle on it.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetBillInfoRequest extends ShopRequest {
    public long table_id;
    /**
     * -1 means no merged table and stays -1 when the constructor gets null. For example, new
     * GetBillInfoRequest(5, null) sends only table_id=5.
     */
    public long merged_table_id = -1;

    public GetBillInfoRequest(long tableId, MergeTableInfo mergeTableInfo) {
        this.table_id = tableId;

        if (mergeTableInfo != null) {
            this.merged_table_id = mergeTableInfo.id;
        }
    }

    public PostTask execute(PostTask.OnPostListener listener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Business.Bill.BILL_INFO_URL, this,
                GetBillInfoResponse.class, listener);
        postTask.execute();
        return postTask;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("table_id", table_id));
        if (merged_table_id != -1) {
            parts.add(toStringPart("merged_table_id", merged_table_id));
        }

        return parts;
    }
}
