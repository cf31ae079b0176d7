/*
 * Click listener tied to one list position: a click passes that fixed position and the clicked
 * view to SelectableListAdapter.onItemClick, which makes that row the selected one.
 */
package com.dortevel.menu.mvp.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
    private final SelectableListAdapter adapter;
    private final int position;

    private ItemClickListener(SelectableListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(SelectableListAdapter adapter, int position)
    {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View v)
    {
        adapter.onItemClick(position, v);
    }
}
