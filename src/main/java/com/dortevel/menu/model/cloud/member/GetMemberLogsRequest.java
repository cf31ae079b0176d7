/*
 * Holds the member id for a log query, fixed at construction because the field is final.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class GetMemberLogsRequest extends BaseShopRequest {

    public final String id;

    public GetMemberLogsRequest(String id) {
        this.id = id;
    }
}
