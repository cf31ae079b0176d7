/*
 * Wraps one member category for an add call, holding the bean in the final field member_type that
 * the constructor sets once.
 */
package com.dortevel.menu.model.cloud.member.category;

import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class AddMemberCategoryRequest extends BaseShopRequest {

    public final MemberCategoryBean member_type;

    public AddMemberCategoryRequest(MemberCategoryBean category) {
        this.member_type = category;
    }
}
