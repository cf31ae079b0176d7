/*
 * Edits one delivery staff member. The id, name and mobile are appended to the base shop parts and
 * posted to the staff-update endpoint. The updated record comes back as TakeoutDeliveryStaffBean,
 * or a Response on failure.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class UpdateTakeoutDeliveryStaffRequest extends ShopRequest {
    public Long id;
    public String name; //姓名
    public String mobile; //手机号

    public UpdateTakeoutDeliveryStaffRequest(Long id, String name,String mobile) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // id is a boxed Long, so longValue throws NullPointerException when it is null. Name and
        // mobile are passed on as they are.
        parts.add(toStringPart("id", id.longValue()));
        parts.add(toStringPart("name", name));
        parts.add(toStringPart("mobile", mobile));
        return parts;
    }

    public void execute(BlockingPostTask.Listener<TakeoutDeliveryStaffBean,Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.DELIVERY_STAFF_UPDATE, this,
                TakeoutDeliveryStaffBean.class,Response.class,listener).call();
    }
}
