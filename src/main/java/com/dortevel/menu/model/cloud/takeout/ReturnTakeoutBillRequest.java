/*
 * Holds the data for returning a whole takeout bill. The order id is fixed in the constructor, and
 * an optional authorising user is set through setAuthUser, which returns this so calls can be
 * chained.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 *外卖单整单退单
 *带入授权人
 */
public class ReturnTakeoutBillRequest extends BaseShopRequest {
    public final long id;
    public AuthUserBean auth_user;

    public ReturnTakeoutBillRequest(long id) {
        this.id = id;
    }

    public ReturnTakeoutBillRequest setAuthUser(AuthUserBean authUser){
        auth_user = authUser;
        return this;
    }
}
