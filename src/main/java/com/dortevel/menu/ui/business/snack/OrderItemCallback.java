/*
 * Value callback that forwards each received value, cast to SnackOrderItemBean, to addItem on the
 * SnackOrderFragment given at creation; other types throw ClassCastException.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class OrderItemCallback implements ValueCallback {
    private final SnackOrderFragment fragment;

    private OrderItemCallback(SnackOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(SnackOrderFragment fragment) {
        return new OrderItemCallback(fragment);
    }

    @Override
    public void accept(Object object) {
        fragment.addItem((SnackOrderItemBean) object);
    }
}
