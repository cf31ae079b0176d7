/*
 * Applies one discount rate to a whole bill. The bill id and rate come from the constructor, and
 * an optional auth user comes from the chainable setAuthUser. toParts turns these into multipart
 * fields. execute posts them to the bill-discount endpoint and hands a parsed BillDiscountResponse
 * to the listener.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class BillDiscountRequest extends ShopRequest {
    public long id;
    /**
     * This class does not check the rate's range before sending it.
     */
    public float discount_rate;
    public AuthUserBean auth_user;

    public BillDiscountRequest(long billId, float rate) {
        this.id = billId;
        this.discount_rate = rate;
    }

    public BillDiscountRequest setAuthUser(AuthUserBean authUser) {
        this.auth_user = authUser;
        return this;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Bill.DISCOUNT_BILL_URL, this,
                BillDiscountResponse.class, listener).execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        // The float goes straight to toStringPart, the same way PayBillRequest sends its amount.
        parts.add(toStringPart("discount_rate", discount_rate));
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        return parts;
    }

}
