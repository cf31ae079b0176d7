/*
 * Lists self-service orders, one row per order, each bound to a SelfOrderListItemView presenter;
 * setItems replaces the whole list and refreshes it.
 */
package com.dortevel.menu.mvp.adapter.selforder;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.selfhelp.SelfOrderListItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelfOrderListAdapter extends PresenterAdapter<SelfOrderListItemView> {

    private List<MpSelfOrderBean> items = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setItems(Collection<MpSelfOrderBean> items) {
        // The contents are copied into the adapter's own list rather than keeping the caller's
        // collection; an empty collection leaves zero rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(int position) {
        final MpSelfOrderBean item = getItemAt(position);
        presenter.bindOrder(item);
    }

    @Override
    protected Class<SelfOrderListItemView> getPresenterClass() {
        return SelfOrderListItemView.class;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MpSelfOrderBean getItemAt(int index) {
        return items.get(index);
    }

    /**
     * The row position serves as its id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }
}
