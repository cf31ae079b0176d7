/*
 * Lists the shop's delivery staff. With no toParts override, only the base shop parts are posted
 * to the staff-get endpoint. The reply is bound to GetTakeoutDeliveryStaffResponse, or to Response
 * on failure.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetTakeoutDeliveryStaffRequest extends ShopRequest {

    public void execute(BlockingPostTask.Listener<GetTakeoutDeliveryStaffResponse,Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.DELIVERY_STAFF_GET, this, GetTakeoutDeliveryStaffResponse.class, Response.class, listener).call();
    }
}
