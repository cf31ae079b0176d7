/*
 * Wraps an edited member category for an update call, storing it in member_type, which, unlike the
 * add request's field, is not final.
 */
package com.dortevel.menu.model.cloud.member.category;

import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class UpdateMemberCategoryRequest extends BaseShopRequest {

    public MemberCategoryBean member_type;

    public UpdateMemberCategoryRequest(MemberCategoryBean bean) {
        this.member_type = bean;
    }
}
