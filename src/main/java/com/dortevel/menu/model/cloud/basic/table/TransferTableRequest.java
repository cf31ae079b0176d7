/*
 * Builds the form parameters for moving an order from one table to another and hands itself to
 * PostTask with TransferTableResponse as the expected reply type. toParts appends the two table
 * ids after the ShopRequest parts, and execute starts the post.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class TransferTableRequest extends ShopRequest {

    /**
     * 源餐桌
     */
    public Long source_table_id;
    /**
     * 目标餐桌
     */
    public Long target_table_id;

    public TransferTableRequest(Long source_table_id, Long target_table_id) {
        this.source_table_id = source_table_id;
        this.target_table_id = target_table_id;
    }

    @Override
    public List<Part> toParts() {
        List<Part> params = super.toParts();
        // longValue() unboxes the Long, so a null source_table_id or target_table_id throws
        // NullPointerException here instead of sending an empty part.
        params.add(toStringPart("source_table_id", source_table_id.longValue()));
        params.add(toStringPart("target_table_id", target_table_id.longValue()));
        return params;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Table.TRANSFER_TABLE_URL, this, TransferTableResponse.class, listener).execute();
    }

}
