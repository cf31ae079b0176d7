/*
 * Shows an order waiting to be accepted: the shared order detail view sits inside a frame, next to
 * cancel, return-dish and accept buttons. inflate builds both views, and setOrder passes the order
 * to the detail view. bindActions subscribes each button's click stream to one caller callback.
 * The return-dish click passes on the detail view's selected group, while the other two pass only
 * the click value.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

public class TakeoutOrderToAcceptView implements InflatableView {
    private View view;
    private FrameLayout flOrderDetail;
    private TakeoutOrderDetailView orderDetailView;

    private Button return_dish;
    private Button accept;
    private Button cancel;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_order_detail_to_accept, container, false);
        // bindViews runs first since it sets flOrderDetail, which receives the detail view's root.
        bindViews(view);
        orderDetailView = new TakeoutOrderDetailView();
        orderDetailView.inflate(inflater, container);
        flOrderDetail.addView(orderDetailView.getView());
    }

    /**
     * Returns null until inflate has run.
     */
    @Override
    public View getView() {
        return view;
    }

    private void bindViews(View view) {
        flOrderDetail = (FrameLayout) view.findViewById(R.id.fl_order_detail);
        accept = (Button) view.findViewById(R.id.btn_accept_order);
        return_dish = (Button) view.findViewById(R.id.btn_return_dish);
        cancel = (Button) view.findViewById(R.id.btn_cancel_order);
    }

    /**
     * Only valid after inflate, which creates orderDetailView.
     */
    public void setOrder(TakeoutOrderBean bean) {
        orderDetailView.showOrder(bean);
    }

    /**
     * Call once, after inflate; each button forwards its click to one callback.
     */
    public void bindActions(ValueCallback<Void> cancelAction, final ValueCallback<Integer> returnDish, final ValueCallback<Void> dispatchOrder) {
        // Cancel feeds cancelAction, return-dish feeds returnDish, and accept feeds dispatchOrder.
        ViewClicks.clicks(cancel).subscribe(aVoid -> cancelAction.accept(aVoid));
        ViewClicks.clicks(return_dish).subscribe(aVoid -> acceptOrder(returnDish, aVoid));
        ViewClicks.clicks(accept).subscribe(aVoid -> dispatchOrder.accept(aVoid));
    }

    /**
     * Reads the selected group when the click happens, not when bindActions runs, so it follows
     * the latest selection in the detail view.
     */
    private void acceptOrder(ValueCallback<Integer> returnDish, Void aVoid) {
        returnDish.accept(orderDetailView.getSelectedGroup());
    }
}
