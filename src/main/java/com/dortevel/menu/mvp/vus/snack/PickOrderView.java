/*
 * Shows an overlay with a grid of pending orders and a second grid listing the detail lines of the
 * selected order. inflate binds both grids and wires the close control to dismiss.
 * setPendingOrders then installs the adapter and selects the first order. setOnPickListener uses
 * that adapter, so it must come after setPendingOrders.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.adapter.PendingInfoAdapter;
import com.dortevel.menu.ui.business.adapter.SnackOrderDetailAdapter;

import java.util.List;

public class PickOrderView extends BaseOverlayView {

    private PendingInfoAdapter pickAdapter;
    private GridView gvPendedOrder;
    private GridView gvPendingOrderDetail;

    public PickOrderView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, this two-argument inflate attaches the layout to parent and
        // returns parent, so the lookups below search inside parent.
        View view = inflater.inflate(R.layout.snack_pick_order, parent);

        DialogTitleBar titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        gvPendedOrder = (GridView) view.findViewById(R.id.gv_pended_order);
        gvPendingOrderDetail = (GridView) view.findViewById(R.id.gv_pending_order_detail);
        titleBar.setTitle(R.string.pick_order);
        titleBar.setOnCloseListener(PickOrderCloseListener.create(this));
    }

    void onCloseClicked(View view) {
        dismiss();
    }

    public void setPendingOrders(List<PendingInfoBean> pends) {
        pickAdapter = new PendingInfoAdapter(pends);
        gvPendedOrder.setAdapter(pickAdapter);
        gvPendedOrder.setOnItemClickListener(PickOrderItemClickListener.create(this));
        gvPendedOrder.setSoundEffectsEnabled(false);
        // A simulated tap on position 0 selects the first order and fills the detail grid at once.
        // Sound effects are off around it, so this click makes no sound. pends must hold at least
        // one order, or get(0) throws.
        gvPendedOrder.performItemClick(null, 0, pends.get(0).id);
        gvPendedOrder.setSoundEffectsEnabled(true);
    }

    final void onPendingOrderSelected(AdapterView<?> parent, View view, int position, long id) {
        pickAdapter.setSelectedPosition(position);
        PendingInfoBean info = (PendingInfoBean) parent.getAdapter().getItem(position);
        gvPendingOrderDetail.setAdapter(new SnackOrderDetailAdapter(getContext(), info.order_detail));
    }

    public void setOnPickListener(PendingInfoAdapter.OnPendingItemSelectListener callback) {
        pickAdapter.setOnItemSelectListener(callback);
    }
}
