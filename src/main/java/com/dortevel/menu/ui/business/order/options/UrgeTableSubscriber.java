/*
 * Handles the result of an urge-table request from UrgeFragment. On success it prints an urge slip
 * for the table's order using the items in OrderCart, shows a toast and passes setBackListener a
 * listener that later reports onUrgeTable; otherwise it shows the server message in the title.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cloud.dinner.order.UrgeOrderResponse;
import com.dortevel.menu.print.api.PrintActions;

import rx.Subscriber;

/**
 * 点击催台按钮订阅,发出网络请求的订阅者
 */
class UrgeTableSubscriber extends Subscriber {
    final UrgeFragment fragment;

    UrgeTableSubscriber(UrgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {
        // Each item must be an UrgeOrderResponse, or the cast throws ClassCastException.
        handleResponse((UrgeOrderResponse) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // This class extends rx.Subscriber directly, so an error only updates the title and goes
        // to no base handler.
        fragment.showTitle(e.getMessage());
    }

    /**
     * @param response 网络请求的返回
     */
    public void handleResponse(UrgeOrderResponse response) {
        if (response.isSuccess()) {
            //催台打印
            PrintActions.printUrgeOrder(fragment.table, fragment.table.order_info, OrderCart.getItems());
            fragment.showTipRes(R.string.toast_urge_dish_successfully);
            // 通知监听者催台已完成
            fragment.setBackListener(UrgeTableClickListener.create(this));
        } else {
            fragment.showTitle(response.getMessage());
        }
    }

    /**
     * 通知监听者催台已完成
     */
    void onUrgeClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onUrgeTable();
        }
    }
}
