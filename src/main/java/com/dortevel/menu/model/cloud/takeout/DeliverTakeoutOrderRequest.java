/*
 * Sends a takeout order out for delivery. The order id and the chosen delivery staff id are
 * appended to the base shop parts as "id" and "deliveryman_id" and posted to the deliver-order
 * endpoint. The reply is bound to DeliverTakeoutOrderResponse, or to Response on failure.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 外卖单派送
 *
 */
public class DeliverTakeoutOrderRequest extends ShopRequest {
    /** 外卖单id */
    public long id;
    /** 配送员id */
    public long deliveryman_id;

    public DeliverTakeoutOrderRequest(long id, long deliveryman_id) {
        this.id = id;
        this.deliveryman_id = deliveryman_id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        // Both ids are primitive longs, so an unset one still goes out as 0 rather than being left
        // out.
        parts.add(toStringPart("deliveryman_id", deliveryman_id));
        return parts;
    }

    public void execute(BlockingPostTask.Listener<DeliverTakeoutOrderResponse, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.DELIVER_ORDER, this,
                DeliverTakeoutOrderResponse.class, Response.class, listener).call();
    }
}
