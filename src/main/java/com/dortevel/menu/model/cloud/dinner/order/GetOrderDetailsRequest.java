/*
 * Asks for the order on one table. table_id is the only field added to the base parts, and execute
 * posts to the order-details endpoint with GetOrderDetailsResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 获取某台上订单信息请求类
 */
public class GetOrderDetailsRequest extends ShopRequest {
    // 要获取订单的台位id
    public final long table_id;

    public GetOrderDetailsRequest(long table_id) {
        this.table_id = table_id;
    }

    /**
     * Returns the task after calling its execute, so the caller can keep a reference to it; the
     * other requests in this package return nothing.
     */
    public PostTask execute(PostTask.OnPostListener listener) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.GET_ORDER_DETAILS_URL, this,
                GetOrderDetailsResponse.class, listener);

        task.execute();

        return task;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        
        parts.add(toStringPart("table_id", table_id));
        
        return parts;
    }
}
