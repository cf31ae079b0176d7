package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.PostTask2;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * Fetches the shop's delivery staff list; no filter or paging parameters are sent.
 */
public class GetTakeoutDeliveryStaffRequest extends ShopRequest {

    public void execute(PostTask2.Listener<GetTakeoutDeliveryStaffResponse,Response> listener) {
        new PostTask2<>(ZimeURL.MenuV3.Business.Takeout.DELIVERY_STAFF_GET, this, GetTakeoutDeliveryStaffResponse.class, Response.class, listener).call();
    }
}
