/*
 * Marks one order line, or one dish inside a set meal, as served. The constructor stores the order
 * id, the line bean and an optional package dish. toParts reads the line's id, type and dish id
 * when the parts are built, and execute posts to the serving-dish endpoint, expecting
 * ServingDishResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 标记出单请求
 */
public class ServingDishRequest extends ShopRequest {
    
    private long orderId;//订单id
    private OrderItemBean orderItem;
    private OrderPkgDish orderPkgDish;//订单套菜小单品
    
    public ServingDishRequest(long orderId, OrderItemBean orderItem,
            OrderPkgDish orderPkgDish) {
        super();
        this.orderId = orderId;
        this.orderItem = orderItem;
        this.orderPkgDish = orderPkgDish;
    }

    public void execute(PostTask.OnPostListener listener) {
        
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.SERVING_DISH_URL, this,
                ServingDishResponse.class, listener);

        task.execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        
        // orderItem must not be null, or building the parts throws NullPointerException.
        parts.add(toStringPart("id", orderItem.id));
        parts.add(toStringPart("bill_id", orderId));
        parts.add(toStringPart("type", orderItem.type));
        parts.add(toStringPart("dish_id", orderItem.dish_id));
        
        if (orderPkgDish != null) {
            // Added only for a dish inside a package, sent as a small JSON text; for example,
            // getId() 42 gives {"id":42}.
            parts.add(toStringPart("combo","{\"id\":"+orderPkgDish.getId()+"}"));
            
        }
        
        return parts;
    }

}
