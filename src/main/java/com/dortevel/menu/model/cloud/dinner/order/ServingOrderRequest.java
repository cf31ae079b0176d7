/*
 * Marks a whole order as served. Only the order id is added to the base parts, under the name
 * bill_id, and execute posts to the serving-order endpoint, expecting ServingOrderResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 上菜
 */
public class ServingOrderRequest extends ShopRequest {
    // 订单ID
    public long orderId;

    public ServingOrderRequest(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("bill_id", orderId));

        return parts;
    }

    public void execute( PostTask.OnPostListener listener ) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.SERVING_ORDER_URL, this,
                ServingOrderResponse.class, listener);

        task.execute();
    }
}
