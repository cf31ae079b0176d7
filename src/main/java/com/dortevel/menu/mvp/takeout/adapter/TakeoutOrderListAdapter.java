/*
 * Backs a list of takeout orders that has one highlighted row and one display mode shared by every
 * row. setOrders copies the given collection into its own list and stores the mode. bindItem
 * passes each row its highlight state, its order and the mode.
 */
package com.dortevel.menu.mvp.takeout.adapter;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.takeout.TakeoutOrderListItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TakeoutOrderListAdapter extends PresenterAdapter<TakeoutOrderListItemView>{

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private int mode = 0;

    private List<TakeoutOrderBean> orders = new ArrayList<>();

    @Override
    public Object getItem(int position)
    {
        return getOrder(position);
    }

    public void setOrders(Collection<TakeoutOrderBean> orders, int mode)
    {
        this.orders.clear();
        // Copies the elements, so later changes to the passed collection don't reach this list.
        this.orders.addAll(orders);
        this.mode = mode;
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int position)
    {
        // Does nothing when the position is unchanged; otherwise it invalidates the data set so
        // the highlight moves.
        if (this.selectedPosition != position)
        {
            this.selectedPosition = position;
            notifyDataSetInvalidated();
        }
    }

    @Override
    protected void bindItem(int position)
    {
        presenter.setHighlighted(position == selectedPosition);
        presenter.bindOrder(getOrder(position), mode);
    }

    @Override
    protected Class<TakeoutOrderListItemView> getPresenterClass()
    {
        return TakeoutOrderListItemView.class;
    }

    @Override
    public int getCount()
    {
        return orders.size();
    }

    public TakeoutOrderBean getOrder(int position)
    {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}
