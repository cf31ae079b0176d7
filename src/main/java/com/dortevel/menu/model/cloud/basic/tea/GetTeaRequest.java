/*
 * Fetches the shop's teas. execute creates a request that carries only the ShopRequest parts and
 * posts it to the get URL, naming GetTeaResponse as the reply type; toParts adds nothing of its
 * own.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetTeaRequest extends ShopRequest {

    private static final long serialVersionUID = 1L;

    public GetTeaRequest(Context context) {
    }


    @Override
    public List<Part> toParts() {
        return super.toParts();
    }

    public static void execute(Context context, PostTask.OnPostListener listener) {
        GetTeaRequest request = new GetTeaRequest(context);
        new PostTask(ZimeURL.MenuV3.Tea.GET_URL, request, GetTeaResponse.class, listener).execute();
    }

}
