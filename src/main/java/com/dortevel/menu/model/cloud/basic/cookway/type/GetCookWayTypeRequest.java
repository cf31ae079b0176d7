/*
 * Fetches the cooking-way types. It adds no parts beyond the shop base class, and execute posts to
 * the type get endpoint, parsing the reply as a GetCookWayTypeResponse.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetCookWayTypeRequest extends ShopRequest {

    private static final long serialVersionUID = 5455293466056288699L;


    public GetCookWayTypeRequest(final Context context) {
        super();
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWayType.GET_URL, this,
                GetCookWayTypeResponse.class, listener).execute();
    }

}
