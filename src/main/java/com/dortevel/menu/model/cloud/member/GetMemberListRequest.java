/*
 * Asks for the member list. `execute` posts a request with no fields of its own to the list
 * address, expecting GetMemberListResponse.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetMemberListRequest extends ShopRequest {

    public static void execute(PostTask.OnPostListener listener) {
        GetMemberListRequest request = new GetMemberListRequest();
        new PostTask(ZimeURL.MenuV3.Member.GET_MEMBER_LIST_URL, request, GetMemberListResponse.class, listener).execute();
    }

}
