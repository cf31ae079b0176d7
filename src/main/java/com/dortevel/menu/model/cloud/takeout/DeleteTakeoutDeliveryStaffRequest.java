/*
 * Deletes several delivery staff members in one call. The id array is turned into one JSON string
 * with fastjson and sent as the single form field "ids". It is then posted to the staff-delete
 * endpoint, with the reply bound to DeleteTakeoutDeliveryStaffResponse.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteTakeoutDeliveryStaffRequest extends ShopRequest {
    private Long[] ids; //配送员ID

    public DeleteTakeoutDeliveryStaffRequest(Long[] ids) {
        this.ids = ids;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Example: ids {3, 7} go out as the text [3,7] in one field, not as one field per id.
        parts.add(toStringPart("ids", JSON.toJSONString(ids)));
        return parts;
    }

    public void execute(BlockingPostTask.Listener<DeleteTakeoutDeliveryStaffResponse,Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.DELIVERY_STAFF_DELETE, this,
                DeleteTakeoutDeliveryStaffResponse.class, Response.class, listener).call();
    }
}
