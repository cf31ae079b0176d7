/*
 * Sends a member-bill request for one bill id, optionally with an authorising user. toParts adds
 * "id" after the parent's parts, and adds a JSON auth_user only when one was set. execute posts to
 * the member-bill endpoint and expects a MemberBillResponse.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class MemberBillRequest extends ShopRequest {
    public AuthUserBean auth_user;
    public long id;

    public MemberBillRequest(long billId) {
        this.id = billId;
    }

    /**
     * Returns this so the call can be chained, as in new
     * MemberBillRequest(id).setAuthUser(user).execute(listener).
     */
    public MemberBillRequest setAuthUser(AuthUserBean authUser) {
        this.auth_user = authUser;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Bill.MEMBER_BILL_URL, this,
                MemberBillResponse.class, listener).execute();
    }
}
