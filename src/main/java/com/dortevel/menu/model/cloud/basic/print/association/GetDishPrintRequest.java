/*
 * Fetches the dish print settings list. execute builds a request that adds no fields of its own
 * and posts it through PostTask, with GetDishPrintResponse as the type to read the reply into.
 */
package com.dortevel.menu.model.cloud.basic.print.association;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetDishPrintRequest extends ShopRequest {

    private static final long serialVersionUID = 1;

    public GetDishPrintRequest(Context context) {
    }

    /**
     * 获取菜品打印设置列表
     */
    public static void execute(Context context, PostTask.OnPostListener listener) {
        GetDishPrintRequest request = new GetDishPrintRequest(context);
        new PostTask(ZimeURL.MenuV3.PrintLink.GET_ADD_DISH_PRINT_URL, request, GetDishPrintResponse.class, listener).execute();
    }
}
