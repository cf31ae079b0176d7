/*
 * Urges a whole order. The order id is the only field added to the base parts, sent as bill_id,
 * and execute posts to the urge-order endpoint, expecting UrgeOrderResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
* 催单请求
*/
public class UrgeOrderRequest extends ShopRequest{
    
    public long orderId;//订单id

    public UrgeOrderRequest(long orderId) {
        super();
        this.orderId = orderId;
    }
    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("bill_id", orderId));

        return parts;
    }
    
    public void execute(PostTask.OnPostListener listener) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.URGE_ORDER_URL, this,
                UrgeOrderResponse.class, listener);

        task.execute();
    }

}
