/*
 * Creates a delivery staff member. The name and mobile number given to the constructor become the
 * form fields "name" and "mobile", added on top of the base shop parts. execute posts them to the
 * staff-add endpoint, binding a success reply to TakeoutDeliveryStaffBean and a failure to
 * Response.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddTakeoutDeliveryStaffRequest extends ShopRequest {
    private String name; //姓名
    private String mobile; //手机号

    public AddTakeoutDeliveryStaffRequest(String name,String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Neither value is checked here, so a null name or mobile is passed to toStringPart as it
        // is.
        parts.add(toStringPart("name", name));
        parts.add(toStringPart("mobile", mobile));
        return parts;
    }

    public void execute(BlockingPostTask.Listener<TakeoutDeliveryStaffBean, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.DELIVERY_STAFF_ADD, this,
                TakeoutDeliveryStaffBean.class, Response.class, listener).call();
    }
}
