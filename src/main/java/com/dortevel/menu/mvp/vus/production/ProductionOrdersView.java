/*
 * Drives the production orders screen: a status tab strip, a horizontal row of order cards, and a
 * bottom bar that switches between a default operator, a manual call input and a search input. The
 * caller learns of changes through callbacks and observables. statusListener gets the selected
 * status, or null while searching. callBrandClicks and searchTextChanges emit the typed text, and
 * call and complete clicks on a card are relayed through dispatchCall and dispatchComplete. Search
 * clears the tab selection by setting position -1 and keeps the prior index in savedStatusIndex so
 * that cancel can restore it. setStatusListener must be called before any tab, search or cancel
 * click, since those call the listener directly.
 */
package com.dortevel.menu.mvp.vus.production;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionStatus;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ProductionOrdersView implements InflatableView {

	/**
	 * Taken from the inflater; used for the adapter, keyboard calls and dp conversion.
	 */
	private Context context;
	private View rootView;

	private HorizontalListView statusList;

	private View ordersScroll;
	private LinearLayout ordersLayout;
	private TextView emptyText;

	private LinearLayout globalOperator;
	private Button manualCallButton;
	private Button searchButton;

	private LinearLayout manualCallLayout;
	private EditText callBrandInput;
	private Button callBrandButton;
	private Button cancelCallButton;

	private LinearLayout searchLayout;
	private EditText searchInput;
	private Button cancelSearchButton;

	private TopSelectAdapter<ProductionStatus> statusAdapter;

	private ValueCallback<ProductionOrderBean> callListener;
	private ValueCallback<ProductionOrderBean> completeListener;

	private ValueCallback<ProductionStatus> statusListener;
	/**
	 * The tab index selected before search started; onCancelSearch restores it.
	 */
	private int savedStatusIndex;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		this.context = inflater.getContext();
		rootView = inflater.inflate(R.layout.production_orders, container, false);
		bindViews(rootView);
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View rootView) {

		statusList = (HorizontalListView) rootView.findViewById(R.id.hlv_production_status);

		ordersScroll = rootView.findViewById(R.id.hsv_production_orders);
		ordersLayout = (LinearLayout) rootView.findViewById(R.id.ll_production_orders);
		emptyText = (TextView) rootView.findViewById(R.id.tv_no_produce_order);

		globalOperator = (LinearLayout) rootView.findViewById(R.id.ll_global_operator);
		manualCallButton = (Button) rootView.findViewById(R.id.btn_manual_call);
		searchButton = (Button) rootView.findViewById(R.id.btn_search);

		manualCallLayout = (LinearLayout) rootView.findViewById(R.id.ll_manual_call);
		callBrandInput = (EditText) rootView.findViewById(R.id.et_call_brand);
		callBrandButton = (Button) rootView.findViewById(R.id.btn_call_brand);
		cancelCallButton = (Button) rootView.findViewById(R.id.btn_cancel_call);

		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
		searchInput = (EditText) rootView.findViewById(R.id.et_search_word);
		cancelSearchButton = (Button) rootView.findViewById(R.id.btn_cancel_search);

		// This order fixes the indices used by setStatusCounts: 0 is to produce, 1 is produced.
		List<ProductionStatus> statusList = new ArrayList<>();
		statusList.add(ProductionStatus.TO_PRODUCE);
		statusList.add(ProductionStatus.PRODUCED);

		statusAdapter = new TopSelectAdapter<>(context, statusList);
		this.statusList.setAdapter(statusAdapter);

		// Each item click emits the clicked position.
		RxAdapterView.itemClicks(this.statusList).subscribe(this::onStatusSelected);

		ViewClicks.clicks(manualCallButton).subscribe(this::showManualCall);
		ViewClicks.clicks(cancelCallButton).subscribe(this::onCancelManualCall);

		ViewClicks.clicks(searchButton).subscribe(this::onSearchClick);
		ViewClicks.clicks(cancelSearchButton).subscribe(this::onCancelSearch);
	}

	private void onStatusSelected(Integer newIdx) {
		// The Integer is unboxed for the comparison, so tapping the tab already selected does
		// nothing.
		if (statusAdapter.getSelectedPosition() == newIdx) {
			return;
		}

		// -1 means no status is selected while searching
		if (statusAdapter.getSelectedPosition() == -1) {
			// Picking a tab during search ends the search: the bar returns to default and the
			// keyboard is hidden.
			showDefaultOperator();
			ViewClicks.hideKeyboard(context, searchInput);
		}

		statusAdapter.setSelectedPosition(newIdx);
		statusListener.accept(statusAdapter.getItemAt(newIdx));
	}

	/* package */ void showManualCall(Void ignored) {
		showManualCallOperator();
		ViewClicks.showKeyboard(context, callBrandInput);
	}

	/* package */ void onCancelManualCall(Void ignored) {
		showDefaultOperator();
		ViewClicks.hideKeyboard(context, callBrandInput);

		// Manual call does not change the selection, so the selected status is restored.
		statusListener.accept(currentStatus());
	}

	private void onSearchClick(Void ignored) {
		showSearchOperator();
		ViewClicks.showKeyboard(context, searchInput);

		// Saved before the selection is cleared, because onCancelSearch reads it back.
		savedStatusIndex = statusAdapter.getSelectedPosition();
		statusAdapter.setSelectedPosition(-1);
		// null tells the listener that a search is active rather than a status tab.
		statusListener.accept(null);
	}

	void onCancelSearch(Void ignored) {
		showDefaultOperator();
		ViewClicks.hideKeyboard(context, searchInput);

		statusAdapter.setSelectedPosition(savedStatusIndex);
		statusListener.accept(statusAdapter.getItemAt(savedStatusIndex));
	}

	private void showDefaultOperator() {
		globalOperator.setVisibility(View.VISIBLE);
		manualCallLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);

		// Both inputs lose focus so neither keeps the cursor once its bar is hidden.
		searchInput.clearFocus();
		callBrandInput.clearFocus();
	}

	private void showManualCallOperator() {
		globalOperator.setVisibility(View.GONE);
		manualCallLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);

		searchInput.clearFocus();
		// Focus goes to the input being shown, so the keyboard opened next types into it.
		callBrandInput.requestFocus();
	}

	private void showSearchOperator() {
		globalOperator.setVisibility(View.GONE);
		manualCallLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);

		searchInput.requestFocus();
		callBrandInput.clearFocus();
	}

	public void showOrders(List<ProductionOrderBean> orders) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Old cards are removed and new ones inflated on every call; no card view is reused.
		ordersLayout.removeAllViews();

		int orderCount = orders.size();
		if (orderCount == 0) {
			ordersScroll.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);

			ProductionStatus status = currentStatus();
			// A null status means search mode (selection -1), so the empty text reports no search
			// results.
			if (status == null) {
				emptyText.setText(R.string.hint_no_search_result);
			} else {
				switch (status) {
					case TO_PRODUCE:
						emptyText.setText(R.string.hint_no_to_produce_orders);
						break;
					case PRODUCED:
						emptyText.setText(R.string.hint_no_produced_orders);
						break;
				}
			}
		} else {
			ordersScroll.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);

			for (int orderPos = 0; orderPos < orderCount; orderPos++) {
				final ProductionOrderView orderView = new ProductionOrderView();
				// Passing ordersLayout as the container gives the card LinearLayout params without
				// attaching it, which is what makes the cast below work; addView attaches it.
				orderView.inflate(inflater, ordersLayout);
				orderView.bind(orderPos, orders.get(orderPos));

				// Each card reports back through this view's dispatch methods, so listeners set
				// later still reach existing cards.
				orderView.setCompleteListener(this::dispatchComplete);
				orderView.setCallListener(this::dispatchCall);

				View view = orderView.getView();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				// Only cards after the first get an 18dp left gap, which spaces the cards without
				// a leading margin.
				if (orderPos > 0) {
					layoutParams.leftMargin = DensityUtils.dpToPx(context, 18.0F);
				}

				ordersLayout.addView(view, orderPos, layoutParams);
			}
		}
	}

	/**
	 * Ignored when no call listener is set.
	 */
	void dispatchCall(ProductionOrderBean order) {
		if (callListener != null) {
			callListener.accept(order);
		}
	}

	void dispatchComplete(ProductionOrderBean order) {
		if (completeListener != null) {
			completeListener.accept(order);
		}
	}


	public void setCallListener(ValueCallback<ProductionOrderBean> callback) {
		callListener = callback;
	}

	public void setCompleteListener(ValueCallback<ProductionOrderBean> callback) {
		completeListener = callback;
	}

	public void setStatusListener(ValueCallback<ProductionStatus> callback) {
		statusListener = callback;
	}

	public Observable<String> callBrandClicks() {
		// Each click reads the input text at that moment and emits it, even when it is empty.
		return ViewClicks.clicks(callBrandButton).flatMap(this::readCallBrand);
	}

	Observable<String> readCallBrand(Void ignored) {
		return Observable.just(callBrandInput.getText().toString());
	}

	public Observable<CharSequence> searchTextChanges() {
		// skip(1) drops the current text that textChanges emits on subscribe. debounce waits 150
		// ms after the last change, so typing "ab" quickly emits only "ab". debounce emits on a
		// background scheduler, so results are moved back to the main thread.
		return RxTextView.textChanges(searchInput)
				.skip(1)
				.debounce(150L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread());
	}

	public void setStatusCounts(int toProduceCount, int producedCount) {
		// The indices follow the order set in bindViews, and notifyDataSetInvalidated makes the
		// strip redraw the new counts.
		statusAdapter.getItemAt(0).setCount(toProduceCount);
		statusAdapter.getItemAt(1).setCount(producedCount);
		statusAdapter.notifyDataSetInvalidated();
	}

	public ProductionStatus currentStatus() {
		int statusPos = statusAdapter.getSelectedPosition();
		// The -1 set during search falls outside the range and yields null.
		if (statusPos < 0 || statusPos >= statusAdapter.getCount()) {
			return null;
		}

		return statusAdapter.getItemAt(statusPos);
	}
}
