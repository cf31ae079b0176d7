/*
 * Renders one production order card and, for an order not yet produced, a live elapsed-time
 * counter. bind sets the brand and shows the order's items in an expandable list with every group
 * expanded and clicks swallowed. It then picks one of two states: produced orders show their
 * completion time, while pending ones show the elapsed time and the call and complete buttons, and
 * start a one-second tick. TimerHandler drives that tick through a message queue, holds the view
 * only weakly, and on each tick recomputes the time from createdAt. Button clicks pass the bound
 * order to the callbacks set with setCallListener and setCompleteListener.
 */
package com.dortevel.menu.mvp.vus.production;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.dao.config.ProductionSetting;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.production.ProductionExpandableAdapter;
import com.dortevel.menu.mvp.view.ItemView;
import com.dortevel.menu.mvp.view.ValueCallback;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ProductionOrderView implements ItemView {

	private View rootView;
	private TextView brandText;
	private ExpandableListView dishList;

	private TextView createdTimeText;
	private LinearLayout operatorLayout;
	private Button callBrandButton;
	private Button completeButton;

	private LinearLayout producedLayout;
	private TextView completedTimeText;

	private TimerHandler timerHandler;
	/**
	 * Creation time in epoch millis of the pending order last bound; each tick reads it.
	 */
	private long createdAt;

	private ValueCallback<ProductionOrderBean> completeListener;
	private ValueCallback<ProductionOrderBean> callListener;

	public ProductionOrderView() {
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.production_order_list_item, container, false);
		brandText = (TextView) rootView.findViewById(R.id.tv_brand);
		dishList = (ExpandableListView) rootView.findViewById(R.id.elv_dishes);

		createdTimeText = (TextView) rootView.findViewById(R.id.tv_created_time);
		operatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_operator);
		callBrandButton = (Button) rootView.findViewById(R.id.btn_call_brand);
		completeButton = (Button) rootView.findViewById(R.id.btn_complete);

		producedLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_produced);
		completedTimeText = (TextView) rootView.findViewById(R.id.tv_completed_time);

		// Created once per inflate; the no-argument Handler constructor ties it to the calling
		// thread's Looper, so inflate must run on a thread that has one.
		timerHandler = new TimerHandler(this);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void bind(int position, Object obj) {
		// Anything other than a ProductionOrderBean leaves the card unchanged.
		if (!(obj instanceof ProductionOrderBean)) {
			return;
		}

		final ProductionOrderBean order = (ProductionOrderBean) obj;

		brandText.setText(order.brand);
		ProductionExpandableAdapter adapter = new ProductionExpandableAdapter(order.items);
		dishList.setAdapter(adapter);

		// Every group is expanded, and together with the click handlers below this keeps them from
		// being collapsed.
		final int groupCount = adapter.getGroupCount();
		for (int groupIdx = 0; groupIdx < groupCount; groupIdx++) {
			dishList.expandGroup(groupIdx);
		}

		dishList.setOnGroupClickListener(ProductionOrderView::allowGroupClick);
		dishList.setOnChildClickListener(ProductionOrderView::allowChildClick);

		if (order.is_produced) {
			createdTimeText.setVisibility(View.GONE);
			operatorLayout.setVisibility(View.GONE);
			producedLayout.setVisibility(View.VISIBLE);

			// The completion time is taken from updated_at and shown as month-day and 24-hour
			// time.
			String completedTime = DateUtils.formatTime("MM-dd HH:mm:ss", order.updated_at);
			completedTimeText.setText(completedTime);
		} else {
			createdTimeText.setVisibility(View.VISIBLE);
			operatorLayout.setVisibility(View.VISIBLE);
			producedLayout.setVisibility(View.GONE);

			createdAt = order.created_at;
			// Draws the first value now, so the text is correct during the second before the first
			// tick.
			refreshElapsed();
			// Each tick reschedules itself, so this one message keeps the counter running for as
			// long as the view is reachable.
			timerHandler.sendEmptyMessageDelayed(0, 1000L);

			// The lambdas capture this order, so the callbacks receive the order bound here.
			ViewClicks.clicks(callBrandButton).subscribe(o -> onCallClick(order, o));
			ViewClicks.clicks(completeButton).subscribe(o -> onCompleteClick(order, o));
		}
	}

	/**
	 * Consumes the group click so the list does not handle it.
	 */
	static boolean allowGroupClick(ExpandableListView elv, View view, int groupPosition, long id) {
		return true;
	}

	/**
	 * Consumes the child click so the list does not handle it.
	 */
	static boolean allowChildClick(ExpandableListView elv, View view, int groupPosition, int childPosition, long id) {
		return true;
	}

	/* package */ void onCallClick(ProductionOrderBean order, Void ignored) {
		if (callListener != null) {
			callListener.accept(order);
		}
	}

	private void onCompleteClick(ProductionOrderBean order, Void ignored) {
		if (completeListener != null) {
			completeListener.accept(order);
		}
	}


	public void setCompleteListener(ValueCallback<ProductionOrderBean> callback) {
		completeListener = callback;
	}

	public void setCallListener(ValueCallback<ProductionOrderBean> callback) {
		callListener = callback;
	}

	private void refreshElapsed() {
		long elapsedMills = System.currentTimeMillis() - createdAt;

		// The warning applies only when it is enabled and elapsed time exceeds the configured
		// minutes. For example, 10 minutes is 600000 ms, so at 600001 ms the text turns red at
		// 24sp. Otherwise the text is reset to gray at 18sp, which undoes any earlier warning
		// style.
		if (ProductionSetting.isEnableTimeoutWarning() && elapsedMills > ProductionSetting.getTimeoutWarningMinutes() * 60000L) {
			createdTimeText.setTextColor(ResourceUtils.getColor(R.color.red));
			createdTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
		} else {
			createdTimeText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			createdTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		}

		// Minutes are not capped at 59: 3725000 ms gives 62 minutes and 5 seconds, shown as 62:05.
		long mins = elapsedMills / 60000L;
		long secs = (elapsedMills - 60000L * mins) / 1000L;

		String elapsed = String.format(Locale.getDefault(), "%02d:%02d", mins, secs);
		createdTimeText.setText(elapsed);
	}

	private static class TimerHandler extends Handler {

		/**
		 * Held weakly so that a queued message does not keep the view alive.
		 */
		private final WeakReference<ProductionOrderView> ownerRef;

		private TimerHandler(ProductionOrderView owner) {
			this.ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Drops any other queued tick before scheduling the next one, so repeated binds
			// collapse to a single pending tick.
			removeMessages(0);

			// Once the view has been collected, no new tick is scheduled and the timer stops.
			if (ownerRef.get() != null) {
				ownerRef.get().refreshElapsed();
				sendEmptyMessageDelayed(0, 1000L);
			}
		}
	}
}
