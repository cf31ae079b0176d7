/*
 * Handles the result of one urge-dish request from UrgeFragment. On success it prints an urge slip
 * for the dish, shows a toast and hands setBackListener a click listener that later reports
 * onUrgeDish; on failure or error it shows the message in the title. It reads and changes the
 * fragment's package-private table, orderItem and orderPkg fields, so these must be set before a
 * response arrives.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.dinner.order.UrgeDishResponse;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.ResponseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击催菜按钮订阅,发出网络请求的订阅者
 */
class UrgeDishSubscriber extends ResponseSubscriber {
    final UrgeFragment fragment;

    UrgeDishSubscriber(UrgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {
        // Every emitted item is cast to UrgeDishResponse, and any other type throws
        // ClassCastException.
        handleResponse((UrgeDishResponse) o);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.showTitle(e.getMessage());
    }

    /**
     * 处理API
     */
    public void handleResponse(UrgeDishResponse response) {
        // The base ResponseSubscriber gets the response before the success check here.
        super.onNext(response);
        if (response.isSuccess()) {
            //催菜，统一按照套餐进行操作
            if (fragment.orderPkg != null){
                // For a dish inside a package, the item's selection is replaced by a new list
                // holding only that package dish, so printUrgeDish receives the item with that
                // single dish selected.
                fragment.orderItem.selectedDishes = new ArrayList<>();
                fragment.orderItem.selectedDishes.add(fragment.orderPkg);
            }
            //催菜打印
            List<OrderItemBean> selectedDishes = new ArrayList<>();
            // The printer takes a list, so the one urged item is wrapped in a new one-element
            // list.
            selectedDishes.add(fragment.orderItem);
            PrintActions.printUrgeDish(fragment.table, fragment.table.order_info,selectedDishes);
            //清空selectedDishes
            fragment.orderItem.selectedDishes.clear();
            fragment.showTipRes(R.string.toast_urge_dish_successfully);
            // 通知监听者催菜已完成
            fragment.setBackListener(UrgeDishClickListener.create(this));
        } else {
            fragment.showTitle(response.getMessage());
        }
    }

    /**
     * 通知监听者催菜已完成
     */
    void onUrgeClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onUrgeDish();
        }
    }
}
