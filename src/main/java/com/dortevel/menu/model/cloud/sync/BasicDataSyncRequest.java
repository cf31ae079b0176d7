/*
 * Requests all of the shop's basic data in one blocking call, parsing success as
 * BasicDataSyncResponse and failure as Response, then notifying the listener.
 */
package com.dortevel.menu.model.cloud.sync;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取基本资料
 */
public class BasicDataSyncRequest extends ShopRequest {

    public void execute(BlockingPostTask.Listener<BasicDataSyncResponse, Response> listener) {
        new BlockingPostTask<BasicDataSyncResponse, Response>(ZimeURL.MenuV3.Sync.GET_BASIC_DATA_INFO_URL, this,
                BasicDataSyncResponse.class, Response.class, listener).call();
    }

}
