/*
 * Reply to the staff list post, holding the delivery staff records under the JSON field
 * deliverymen.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;

import java.util.List;

public class GetTakeoutDeliveryStaffResponse {
    //配送员
    public List<TakeoutDeliveryStaffBean> deliverymen;
}
