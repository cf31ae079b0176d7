/*
 * Fetches the member category list. The static execute builds a request with no fields of its own
 * and posts it to the category list URL, expecting a GetMemberCategoryListResponse.
 */
package com.dortevel.menu.model.cloud.member.category;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 请求获取会员类别列表
 */
public class GetMemberCategoryListRequest extends ShopRequest {

    public static void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Member.MemberCategory.GET_MEMBER_CATEGORY_LIST_URL, new GetMemberCategoryListRequest(), GetMemberCategoryListResponse.class, listener).execute();
    }
}
