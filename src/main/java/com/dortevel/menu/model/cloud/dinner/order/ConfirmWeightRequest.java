/*
 * Sends the weighed quantity and unit of one order line. The constructor takes a snapshot of them
 * from an OrderItemBean, and toParts appends them after the base parts. execute posts to the
 * weigh-confirm endpoint, expecting ConfirmWeightResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 确认称重
 */
public class ConfirmWeightRequest extends ShopRequest {

    public final long order_id;
    // 销售商品id
    public final long id;
    // 商品id
    public final String dish_id;
    // 称重后数量
    public final float qty;
    // 称重后单位
    public final int unit_id;

    /**
     * The bean's values are copied here, so later edits to the same bean are not sent. A null dish
     * throws NullPointerException at this point.
     */
    public ConfirmWeightRequest(long order_id, OrderItemBean dish) {
        this.order_id = order_id;
        this.id = dish.id;
        this.dish_id = dish.dish_id;
        this.qty = dish.qty;
        this.unit_id = dish.unit_id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        parts.add(toStringPart("dish_id", dish_id));
        // The order id is sent as bill_id.
        parts.add(toStringPart("bill_id", order_id));
        parts.add(toStringPart("qty", qty));
        parts.add(toStringPart("unit_id", unit_id));

        return parts;
    }

    public void execute( PostTask.OnPostListener listener ) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.WEIGHT_CONFIRM_URL, this,
                ConfirmWeightResponse.class, listener);

        task.execute();
    }

}
