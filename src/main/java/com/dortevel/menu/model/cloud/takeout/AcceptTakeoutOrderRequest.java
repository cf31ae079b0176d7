/*
 * Builds the request that accepts one takeout order. The order id is added to the shop's form
 * parts and posted to the accept-order endpoint. A success reply is bound to
 * TakeoutAcceptOrderSuccess and an error to Response.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AcceptTakeoutOrderRequest extends ShopRequest {
    /** 外卖单id */
    public long id;

    public AcceptTakeoutOrderRequest(long id) {
        this.id = id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The id is appended after whatever parts the base class returns, as the form field "id".
        parts.add(toStringPart("id", id));
        return parts;
    }

    public void execute(BlockingPostTask.Listener<TakeoutAcceptOrderSuccess, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.ACCEPT_ORDER, this,
                TakeoutAcceptOrderSuccess.class, Response.class, listener).call();
    }
}
