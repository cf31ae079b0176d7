/*
 * Fetches the shop's discount plans: execute builds a request that carries only the ShopRequest
 * parent's fields and posts it to the get URL, and the reply is parsed as GetDiscountPlanResponse
 * for the listener.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetDiscountPlanRequest extends ShopRequest {
    private static final long serialVersionUID = 1L;
    
    public GetDiscountPlanRequest(Context context) {
	}

    public static void execute(Context context, PostTask.OnPostListener onPostListener) {
    	GetDiscountPlanRequest request = new GetDiscountPlanRequest(context);
        PostTask postTask = new PostTask(ZimeURL.MenuV3.DiscountPlan.GET_URL,
                request, GetDiscountPlanResponse.class, onPostListener);
        postTask.execute();
	}
}
