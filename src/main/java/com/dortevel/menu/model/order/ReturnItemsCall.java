/*
 * Defers an item-return request until subscription, capturing the order id, returned items,
 * optional note and optional authorizing user given to create. Each subscription calls
 * MobileRepository.doReturnItems once with these values, so subscribing twice sends two return
 * requests.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpReturnItemsSuccess;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class ReturnItemsCall implements Observable.OnSubscribe<MpReturnItemsSuccess> {

    private final MobileRepository model;
    private final long orderId;
    private final List items;
    private final String note;
    private final AuthUserBean authUser;

    private ReturnItemsCall(MobileRepository model, long orderId, List items, String note,
                            AuthUserBean authUser) {
        this.model = model;
        this.orderId = orderId;
        this.items = items;
        this.note = note;
        this.authUser = authUser;
    }

    public static Observable.OnSubscribe<MpReturnItemsSuccess> create(MobileRepository model,
                                                                      long orderId, List items,
                                                                      String note,
                                                                      AuthUserBean authUser) {
        return new ReturnItemsCall(model, orderId, items, note, authUser);
    }

    @Override
    public void call(Subscriber subscriber) {
        model.doReturnItems(this.orderId, this.items, this.note, this.authUser, subscriber);
    }
}
