/*
 * Shows one row per entry of two parallel lists, passing the id and the count at the same index to
 * a MoreFunctionItemView presenter.
 */
package com.dortevel.menu.mvp.adapter.index;

import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.business.MoreFunctionItemView;

import java.util.List;

public class PairedIndexAdapter extends PresenterAdapter<MoreFunctionItemView> {

    private List<Integer> ids;
    private List<Integer> counts;

    public PairedIndexAdapter(List<Integer> ids, List<Integer> counts) {
        this.ids = ids;
        this.counts = counts;
    }

    @Override
    protected void bindItem(int index) {
        // counts must hold at least as many entries as ids, because the row count comes from ids
        // alone.
        presenter.setIconAndName(ids.get(index), counts.get(index));
    }

    @Override
    protected Class<MoreFunctionItemView> getPresenterClass() {
        return MoreFunctionItemView.class;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int index) {
        // The item is the index itself, not a bean.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
