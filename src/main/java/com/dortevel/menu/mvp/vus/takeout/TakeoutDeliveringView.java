/*
 * Screen for an order whose delivery has been called: it wraps a TakeoutOrderDetailView inside its
 * own layout and adds the delivery person's name and phone. inflate must run before showOrder and
 * bindActions, since they use the views it looks up; bindActions turns clicks on the return and
 * arrive buttons into callback calls.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

import junit.framework.Assert;

import rx.Observable;

/**
 * 已呼叫派送页面
 */
public class TakeoutDeliveringView implements InflatableView {
	private View rootView;
	private FrameLayout deliveryContainer;
	private TakeoutOrderDetailView orderDetailView;
	private TextView deliveryManText;
	private TextView phoneText;
	private Button returnButton;
	private Button arriveButton;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		rootView = inflater.inflate(R.layout.takeout_order_detail_delivering, parent, false);
		bindViews(rootView);

		orderDetailView = new TakeoutOrderDetailView();
		// The detail view inflates with attachToRoot false, so it is attached only by addView
		// below, into the frame container rather than into parent.
		orderDetailView.inflate(inflater, parent);

		deliveryContainer.addView(orderDetailView.getView());
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View rootView) {
		deliveryContainer = (FrameLayout) rootView.findViewById(R.id.fl_order_detail);
		deliveryManText = (TextView) rootView.findViewById(R.id.tv_delivery_man);
		phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
		returnButton = (Button) rootView.findViewById(R.id.btn_return_order);
		arriveButton = (Button) rootView.findViewById(R.id.btn_arrive_order);
	}

	public void showOrder(TakeoutOrderBean order) {
		orderDetailView.showOrder(order);
		// The order is passed to the detail view before this check, and a missing delivery person
		// stops here with JUnit's AssertionFailedError.
		Assert.assertNotNull(order.deliveryman);
		deliveryManText.setText(order.deliveryman.getName());
		phoneText.setText(order.deliveryman.getMobile());
	}

	/**
	 * 绑定各按钮事件
	 */
	public void bindActions(
			ValueCallback<Void> returnCallback,
			ValueCallback<Void> arrivedCallback) {
		Observable<Void> returnClicks = ViewClicks.clicks(returnButton);
		// Each click emitted by the observable calls the callback with its Void value; the
		// returned Subscription is not kept.
		returnClicks.subscribe(returnCallback::accept);
		Observable<Void> arriveClicks = ViewClicks.clicks(arriveButton);
		arriveClicks.subscribe(arrivedCallback::accept);
	}

}
