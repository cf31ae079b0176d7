/*
 * Wraps one pending item as a ValueCallback so a row's pick event reaches the adapter's
 * package-private onItemClick. accept casts the value it receives to View, so the caller must pass
 * a View.
 */
package com.dortevel.menu.ui.business.adapter;

import android.view.View;

import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class PendingItemClickListener implements ValueCallback {

    private final PendingInfoAdapter adapter;
    private final PendingInfoBean item;

    private PendingItemClickListener(PendingInfoAdapter adapter, PendingInfoBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static ValueCallback of(PendingInfoAdapter adapter, PendingInfoBean item) {
        return new PendingItemClickListener(adapter, item);
    }

    @Override
    public void accept(Object value) {
        adapter.onItemClick(item, (View) value);
    }

}
