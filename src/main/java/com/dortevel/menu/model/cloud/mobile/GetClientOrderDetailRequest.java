/*
 * Asks the cloud for the mobile-order detail of one table at a given status. The constructor fixes
 * both values, and execute posts the request with PostTaskNew to the detail URL, reading the reply
 * as a GetClientOrderDetailResponse.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 云服务 - 获取手机点餐详情
 */
public class GetClientOrderDetailRequest extends ShopRequest {
    public long table_id;
    public int status;

    public GetClientOrderDetailRequest(long tableId, int status) {
        table_id = tableId;
        this.status = status;
    }


    public void execute(PostTask.OnPostListener postListener) {
        new PostTaskNew(ZimeURL.MenuV3.Business.ClientOrder.DETAIL, this,
                GetClientOrderDetailResponse.class, postListener).execute();
    }
}
