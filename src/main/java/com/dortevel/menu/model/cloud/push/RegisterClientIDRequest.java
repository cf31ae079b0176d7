/*
 * Registers a push client id for the shop; execute() sends this request through PostTaskNew, not
 * PostTask, to the push registration URL with Response as the reply class.
 */
package com.dortevel.menu.model.cloud.push;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 注册推送REST API.
 */
public class RegisterClientIDRequest extends ShopRequest {
    public String client_id;

    public RegisterClientIDRequest(String client_id) {
        super();
        this.client_id = client_id;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTaskNew(ZimeURL.MenuV3.PUSH.REGISTER_CLIENTID_URL, this, Response.class, listener).execute();
    }
}
