/*
 * Shows an order ready for delivery: the shared order detail view is placed inside a frame,
 * together with deliver, return-dish and return-order buttons. inflate builds both views and must
 * run before setOrder and bindActions; setOrder only forwards the order to the detail view.
 * bindActions subscribes each button's click stream to a caller callback, and the return-dish
 * click carries the detail view's selected group.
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

public class TakeoutOrderToDeliverView implements InflatableView {
    private View view;
    private FrameLayout flOrderDetail;
    private TakeoutOrderDetailView orderDetailView;

    private Button deliverButton;
    private Button return_dish;
    private Button returnButton;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_order_detail_to_deliver, container, false);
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
        deliverButton = (Button) view.findViewById(R.id.btn_deliver_order);
        return_dish = (Button) view.findViewById(R.id.btn_return_dish);
        returnButton = (Button) view.findViewById(R.id.btn_return_order);
    }

    /**
     * Only valid after inflate, which creates orderDetailView.
     */
    public void setOrder(TakeoutOrderBean bean) {
        orderDetailView.showOrder(bean);
    }

    /**
     * Call once after inflate; the return-order button feeds cancelAction and the deliver button
     * feeds dispatchOrder.
     */
    public void bindActions(final ValueCallback<Void> cancelAction,final ValueCallback<Integer> returnDish,final ValueCallback<Void> dispatchOrder) {
        ViewClicks.clicks(returnButton).subscribe(aVoid -> cancelAction.accept(aVoid));
        // The return-dish button feeds returnDish with the selected group looked up at the moment
        // of each click.
        ViewClicks.clicks(return_dish).subscribe(aVoid -> deliverOrder(returnDish, aVoid));
        ViewClicks.clicks(deliverButton).subscribe(aVoid -> dispatchOrder.accept(aVoid));
    }

    /**
     * Unlike the other two callbacks, which receive the click value, returnDish receives an
     * Integer taken from the detail view.
     */
    private void deliverOrder(ValueCallback<Integer> returnDish, Void aVoid) {
        returnDish.accept(orderDetailView.getSelectedGroup());
    }
}
