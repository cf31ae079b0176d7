/*
 * Reply to the deliver-order post: the order id, its status and delivery status codes, and the
 * delivery staff record attached to it.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;

public class DeliverTakeoutOrderResponse {
    /** 外卖单id */
    public long id;

    public int status;

    public int delivery_status;

    /** 配送员 */
    public TakeoutDeliveryStaffBean deliveryman;
}
