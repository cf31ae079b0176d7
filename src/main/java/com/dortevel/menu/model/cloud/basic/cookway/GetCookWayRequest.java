/*
 * Fetches the shop's cooking ways. It adds no parts beyond the shop base class, and execute posts
 * to the get endpoint expecting a GetCookWayResponse.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetCookWayRequest extends ShopRequest {

    public GetCookWayRequest(final Context context) {
        super();
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWay.GET_URL, this, GetCookWayResponse.class, listener).execute();
    }

}
