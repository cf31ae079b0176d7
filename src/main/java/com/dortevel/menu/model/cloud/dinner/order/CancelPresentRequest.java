/*
 * Builds the call that cancels a gift on one sold item. The constructor stores the order,
 * sold-item and dish ids, and toParts appends them to the parts the base class builds. execute
 * then posts to the cancel-present endpoint with CancelPresentResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 取消赠菜
 */
public class CancelPresentRequest extends ShopRequest {
    /** 订单ID */
    public long order_id;
    /** 销售单品ID */
    public long id;
    /** 商品ID */
    public String dish_id;

    public CancelPresentRequest(long order_id, long id, String dish_id) {
        this.id = id;
        this.order_id = order_id;
        this.dish_id = dish_id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        // The order id goes out under the name bill_id, not order_id.
        parts.add(toStringPart("bill_id", order_id));
        parts.add(toStringPart("dish_id", dish_id));

        return parts;
    }

    public void execute( PostTask.OnPostListener listener ) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.CANCEL_PRESENT_URL, this,
                CancelPresentResponse.class, listener);

        task.execute();
    }
}
