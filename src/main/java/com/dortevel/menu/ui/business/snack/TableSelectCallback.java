/*
 * Routes a table chosen through a ValueCallback to the activity's setBrandNumFromTable, after
 * casting the value to TableBean.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class TableSelectCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private TableSelectCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(SnackBillActivity activity) {
        return new TableSelectCallback(activity);
    }

    @Override public void accept(Object value) {
        // Null passes the cast and reaches the activity, while other types throw
        // ClassCastException.
        activity.setBrandNumFromTable((TableBean) value);
    }
}
