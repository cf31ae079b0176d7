/*
 * Routes a table chosen through a ValueCallback to the activity's setBrandNumFromTableAlt, after
 * casting the value to TableBean.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class TableChangeCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private TableChangeCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(SnackBillActivity activity) {
        return new TableChangeCallback(activity);
    }

    @Override public void accept(Object value) {
        // Values that are not a TableBean throw ClassCastException, while null is passed on.
        activity.setBrandNumFromTableAlt((TableBean) value);
    }
}
