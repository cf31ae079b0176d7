/*
 * Adapts the exchange dialog's confirm callback to SnackDisplayFragment. It keeps the dialog it
 * was made for, so the fragment adds the confirmed item and then closes that same dialog.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;

final class AddOrderItemListener implements ValueCallback {
    private final SnackDisplayFragment fragment;
    private final SnackExchangeView dialog;

    private AddOrderItemListener(SnackDisplayFragment fragment, SnackExchangeView dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackDisplayFragment fragment, SnackExchangeView dialog) {
        return new AddOrderItemListener(fragment, dialog);
    }

    @Override
    public void accept(Object object) {
        // Only a SnackOrderItemBean or null passes the cast; any other value throws
        // ClassCastException.
        fragment.addOrderItemAndDismiss(dialog, (SnackOrderItemBean) object);
    }
}
