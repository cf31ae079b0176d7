/*
 * Carries a credit member category's numeric id and name as a shop request.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.model.cloud.ShopRequest;

/**
 * 挂账会员类别Request
 */
public class CreditMemberCategoryRequest extends ShopRequest {

    public long id;

    public String name;
}
