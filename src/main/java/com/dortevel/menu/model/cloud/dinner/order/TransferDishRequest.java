/*
 * Moves quantities of sold items from one table to another. The constructor takes both table ids
 * and a list of TransferItem, and toParts sends the table ids plus the list as one JSON string.
 * execute posts to the transfer-dish endpoint, expecting TransferDishResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 餐桌转菜
 */
public class TransferDishRequest extends ShopRequest {
    /** 原台位 */
    public long source_table_id;
    /** 目标台位id */
    public long target_table_id;
    /** 转菜集合 */
    public List<TransferItem> items;

    public TransferDishRequest(long source_table_id, long target_table_id, List<TransferItem> items){
        this.source_table_id = source_table_id;
        this.target_table_id = target_table_id;
        this.items = items;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("source_table_id", source_table_id));
        parts.add(toStringPart("target_table_id", target_table_id));
        // The whole list goes in a single part, each entry with its item id and quantity; for
        // example, new TransferItem(15, 2f) carries id 15 and qty 2.0.
        parts.add(toStringPart("items", JsonUtils.toJson(items)));

        return parts;
    }

    public void execute( PostTask.OnPostListener listener ) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.TRANSFER_DISH_URL, this,
                TransferDishResponse.class, listener);

        task.execute();
    }

    /**
     * 转菜的商品
     */
    public static class TransferItem {
        /** 原台位销售单品id */
        public long id;
        /** 转菜数量 */
        public float qty;

        public TransferItem(long id, float qty) {
            this.id = id;
            this.qty = qty;
        }
    }
}
