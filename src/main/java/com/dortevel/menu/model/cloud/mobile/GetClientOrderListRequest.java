/*
 * Requests the list of mobile client orders, carrying the query_filter value set beforehand.
 * execute posts the request with PostTaskNew to the list URL and reads the reply as a
 * GetClientOrderListResponse.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 云服务 - 获取手机点餐列表
 */
public class GetClientOrderListRequest extends ShopRequest {

    public String query_filter;

    public void setQuery_filter(String queryFilter) {
        this.query_filter = queryFilter;
    }


    public void execute(PostTask.OnPostListener postListener) {
        new PostTaskNew(ZimeURL.MenuV3.Business.ClientOrder.LIST, this,
                GetClientOrderListResponse.class, postListener).execute();
    }
}
