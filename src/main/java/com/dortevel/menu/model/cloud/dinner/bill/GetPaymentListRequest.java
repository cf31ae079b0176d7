/*
 * Requests the payments recorded against a bill. The bill id from the constructor is the only
 * field added to the parent's parts. execute posts to the payment-list endpoint and returns the
 * started PostTask for the caller to keep.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetPaymentListRequest extends ShopRequest {
    public long id;

    public GetPaymentListRequest(long billId) {
        this.id = billId;
    }

    public PostTask execute(PostTask.OnPostListener listener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Business.Bill.GET_PAYMENT_LIST_URL, this,
                GetPaymentListResponse.class, listener);
        postTask.execute();
        return postTask;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The key is "id" even though the value is the bill id.
        parts.add(toStringPart("id", id));
        return parts;
    }
}
