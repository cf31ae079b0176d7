/*
 * Fetches the WeChat Pay settings: the static execute creates a request with no extra parameters
 * and posts it to the get-config URL, expecting a GetWXConfigResponse that carries appid, mch_id
 * and key.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取微信支付配置
 *
 */
public class GetWXConfigRequest extends ShopRequest {
    private static final long serialVersionUID = 1L;

    public GetWXConfigRequest(Context context) {
    }

    public static void execute(Context context, PostTask.OnPostListener listener) {
        GetWXConfigRequest request = new GetWXConfigRequest(context);
        new PostTask(ZimeURL.MenuV3.Business.GET_WX_CONFIG_URL, request, GetWXConfigResponse.class, listener).execute();
    }
}
