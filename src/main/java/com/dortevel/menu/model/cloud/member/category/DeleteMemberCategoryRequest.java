/*
 * Names the member category to delete by its string id, fixed at construction.
 */
package com.dortevel.menu.model.cloud.member.category;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class DeleteMemberCategoryRequest extends BaseShopRequest {

    public final String id;

    public DeleteMemberCategoryRequest(String id) {
        this.id = id;
    }


}
