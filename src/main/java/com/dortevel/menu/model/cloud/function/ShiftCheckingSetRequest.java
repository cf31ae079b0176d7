/*
 * Sends the shift-checking-set post. `execute` builds an instance and passes it to a PostTask
 * together with the shift-checking-set address, the ShiftCheckingSetResponse class and the
 * caller's listener.
 */
package com.dortevel.menu.model.cloud.function;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ShiftCheckingSetRequest extends ShopRequest {

    public ShiftCheckingSetRequest(Context context) {
    }

    @Override
    protected List<Part> toParts() {
        // Adds no parts of its own, so the body is exactly what the base shop request builds.
        return super.toParts();
    }

    public static void execute(Context context, PostTask.OnPostListener listener) {
        ShiftCheckingSetRequest shiftCheckingSetRequest = new ShiftCheckingSetRequest(context);

        new PostTask(ZimeURL.MenuV3.Business.BUSINESS_SHIFT_CHECKING_SET_URL, shiftCheckingSetRequest,
                ShiftCheckingSetResponse.class, listener).execute();
    }

}
