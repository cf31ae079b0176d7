/*
 * Requests the gift list with no fields of its own, so only the parts ShopRequest builds are sent;
 * execute posts it through a PostTask and maps the reply to GetGiftListResponse.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/** 获取礼品列表 */
public class GetGiftListRequest extends ShopRequest {

    public GetGiftListRequest() {

    }

    /**
     * 异步执行，后台线程 获取礼品列表
     * 
     * @param listener
     */
    public static void execute(PostTask.OnPostListener listener) {
        GetGiftListRequest request = new GetGiftListRequest();
        new PostTask(ZimeURL.MenuV3.Member.Gift.GET_GIFT_LIST_URL, request,
                GetGiftListResponse.class, listener).execute();
    }
}
