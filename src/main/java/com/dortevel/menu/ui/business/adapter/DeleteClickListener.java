/*
 * Click listener bound to one row position: a click passes that position and the clicked view to
 * the adapter's onDeleteClick. Instances come only from create, since the constructor is private.
 */
package com.dortevel.menu.ui.business.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private final InvoiceBillDeleteAdapter adapter;

    private final int position;

    private DeleteClickListener(InvoiceBillDeleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(InvoiceBillDeleteAdapter adapter, int position) {
        return new DeleteClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onDeleteClick(position, v);
    }

}
