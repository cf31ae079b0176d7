/*
 * Fetches the takeout settings in one post to the settings-get endpoint. It adds no fields of its
 * own, so only the base shop parts are sent, and the four setting groups come back in
 * GetTakeoutBusinessSettingResponse.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 外卖单营业设置，配送设置，打包费设置，系统设置
 */
public class GetTakeoutBusinessSettingRequest extends ShopRequest {
    public void execute(BlockingPostTask.Listener<GetTakeoutBusinessSettingResponse, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.BUSINESS_SETTING_GET, this,
                GetTakeoutBusinessSettingResponse.class, Response.class, listener).call();
    }
}
