/*
 * Urges one order line, or one dish inside a set meal. It is built and sent the same way as the
 * serving-dish request: the order id goes under bill_id, along with the line's id, type and dish
 * id. It is posted to the urge-dish endpoint, expecting UrgeDishResponse.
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
* 催菜
*/
public class UrgeDishRequest extends ShopRequest{
    
    public long orderId;//订单id
    public OrderItemBean orderItem;
    public OrderPkgDish orderPkg;//套菜订单信息 

    public UrgeDishRequest(long orderId, OrderItemBean orderItem,
            OrderPkgDish orderPkg) {
        super();
        this.orderId = orderId;
        this.orderItem = orderItem;
        this.orderPkg = orderPkg;
    }

    public void execute(PostTask.OnPostListener listener) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.URGE_DISH_URL, this,
                UrgeDishResponse.class, listener);

        task.execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        
        // orderItem must be set before the parts are built. The fields are public, so changing
        // them before then changes what is sent.
        parts.add(toStringPart("id", orderItem.id));
        parts.add(toStringPart("bill_id", orderId));
        parts.add(toStringPart("type", orderItem.type));
        parts.add(toStringPart("dish_id", orderItem.dish_id));
        
        if (orderPkg != null) {
            // Added only for a package dish, as JSON text such as {"id":42} when getId() is 42.
            parts.add(toStringPart("combo","{\"id\":"+orderPkg.getId()+"}"));
            
        }
        
        return parts;
    }
    

}
