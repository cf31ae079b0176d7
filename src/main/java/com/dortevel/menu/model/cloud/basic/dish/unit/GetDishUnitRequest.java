/*
 * Fetches the shop's dish units: execute builds a request with no fields or parts of its own, so
 * only the inherited ShopRequest parts are sent, and posts it to the get URL with
 * GetDishUnitResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetDishUnitRequest extends ShopRequest {

    private static final long serialVersionUID = 2484473396808336028L;

    public GetDishUnitRequest(Context context) {
    }

    public static void execute(Context context, PostTask.OnPostListener listener) {
        GetDishUnitRequest getDishUnitRequest = new GetDishUnitRequest(context);
        PostTask postTask = new PostTask(ZimeURL.MenuV3.DishUnit.GET_URL, getDishUnitRequest,
                GetDishUnitResponse.class, listener);
        postTask.execute();
    }
}
