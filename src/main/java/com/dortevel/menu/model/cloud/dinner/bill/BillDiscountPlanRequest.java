/*
 * Applies a discount plan to a bill. The constructor fixes the bill and plan ids. toParts adds
 * them after the parent's parts, plus a JSON auth_user when one was set. execute posts to the
 * discount-plan endpoint and expects a BillDiscountPlanResponse.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class BillDiscountPlanRequest extends ShopRequest {
    public long billId;
    public int planId;
    public AuthUserBean auth_user;

    public BillDiscountPlanRequest(long billId, int planId) {
        this.billId = billId;
        this.planId = planId;
    }

    public BillDiscountPlanRequest setAuthUser(AuthUserBean authUser) {
        this.auth_user = authUser;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // billId goes out under the key "id", so the server key differs from the Java field name.
        parts.add(toStringPart("id", billId));
        parts.add(toStringPart("discount_plan_id", planId));
        // Left out when setAuthUser was never called or was given null.
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Bill.DISCOUNT_PLAN_URL, this,
                BillDiscountPlanResponse.class, listener).execute();
    }
}
