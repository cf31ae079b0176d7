/*
 * Forwards a tap on a preset reason to ReturnReasonView.onReasonSelected, together with the
 * ReasonAdapter captured at creation. The view can then read the reason text and move the
 * highlight without keeping the adapter in a field.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;

final class ReturnReasonItemClickListener implements AdapterView.OnItemClickListener {
    private final ReturnReasonView view;
    private final ReasonAdapter adapter;

    private ReturnReasonItemClickListener(ReturnReasonView view, ReasonAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    static AdapterView.OnItemClickListener create(ReturnReasonView view, ReasonAdapter adapter) {
        return new ReturnReasonItemClickListener(view, adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.view.onReasonSelected(adapter, parent, view, position, id);
    }
}
