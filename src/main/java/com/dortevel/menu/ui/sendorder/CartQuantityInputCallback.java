/*
 * Carries back to CartFragment the state a keyboard entry needs: the item being edited and the
 * dialog that asked, both captured when the callback is built. When the dialog delivers its
 * number, accept hands all three to applyQuantity, so the fragment knows which item to change and
 * which dialog produced the number.
 */
package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

/**
 * Takes the number entered on the keyboard dialog and passes it, with the item and the dialog, to
 * CartFragment.applyQuantity.
 */
final class CartQuantityInputCallback implements ValueCallback {

    private final CartFragment fragment;
    /**
     * Fixed when wrap is called, so one callback is tied to one item and each quantity entry needs
     * its own callback.
     */
    private final OrderItemBean bean;
    private final KeyboardNumberDialog callback;

    private CartQuantityInputCallback(CartFragment fragment, OrderItemBean bean, KeyboardNumberDialog callback) {
        this.fragment = fragment;
        this.bean = bean;
        this.callback = callback;
    }

    public static ValueCallback wrap(CartFragment fragment, OrderItemBean bean, KeyboardNumberDialog callback) {
        return new CartQuantityInputCallback(fragment, bean, callback);
    }

    /**
     * Builds a callback exactly as wrap does.
     */
    private static ValueCallback wrapCopy(CartFragment fragment, OrderItemBean bean, KeyboardNumberDialog callback) {
        return new CartQuantityInputCallback(fragment, bean, callback);
    }

    @Override
    public void accept(Object value) {
        // The value must be a Float or null. Any other type throws ClassCastException at the cast.
        fragment.applyQuantity(
                bean, // 输入对象
                callback, // 键盘对话框
                (Float)value// 输入结果
        );
    }

}
