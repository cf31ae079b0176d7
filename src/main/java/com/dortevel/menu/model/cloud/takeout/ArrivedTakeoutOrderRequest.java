/*
 * Marks one takeout order as arrived by posting its id, appended to the base shop parts as the
 * field "id", to the arrived-order endpoint. The reply is read into ArrivedTakeoutOrderResponse,
 * and a failure into Response.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ArrivedTakeoutOrderRequest extends ShopRequest {
    /** 外卖单id */
    public long id;

    public ArrivedTakeoutOrderRequest(long id) {
        this.id = id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        return parts;
    }

    /**
     * The listener's type arguments match the two classes passed to the task.
     */
    public void execute(BlockingPostTask.Listener<ArrivedTakeoutOrderResponse, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.ARRIVED_ORDER, this,
                ArrivedTakeoutOrderResponse.class, Response.class, listener).call();
    }
}
