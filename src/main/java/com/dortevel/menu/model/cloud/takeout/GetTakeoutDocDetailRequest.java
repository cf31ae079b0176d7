/*
 * Requests the detail of one takeout document by its id. Unlike the BlockingPostTask requests
 * here, it goes through PostTask with a single OnPostListener. It names
 * GetTakeoutDocDetailResponse as the class the reply is read into.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetTakeoutDocDetailRequest extends ShopRequest{
    public long id;

    public GetTakeoutDocDetailRequest(long id) {
        this.id = id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", this.id));
        return parts;
    }

    public void execute(com.dortevel.menu.model.cloud.PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Takeout.GET_DOC_DETAIL, this,
                GetTakeoutDocDetailResponse.class, listener).execute();
    }
}
