/*
 * Lists self-service orders in three status tabs (new, created, returned) plus a search view over
 * all orders. While resumed, the fragment shows the cached list and then follows list events from
 * the EventBus. Each load rebuilds the status buckets and reapplies the current tab, and the
 * refresh button asks the print manager to refresh. Clicking an order opens the detail screen for
 * a result.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.adapter.selforder.SelfOrderListAdapter;
import com.dortevel.menu.mvp.vus.selfhelp.SelfOrderListView;
import com.dortevel.menu.service.SelfOrderPrintManager;
import com.dortevel.menu.service2.ResponseSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MpSelfOrdersFragment extends BasePresenterFragment<SelfOrderListView> {

	private static final int REQUEST_DETAIL = 101;

	private SelfOrderListAdapter orderAdapter;
	/**
	 * Points at one of the bucket lists rather than a copy, so sorting it in filterOrders sorts
	 * that bucket in place.
	 */
	private List<MpSelfOrderBean> currentList;
	private List<MpSelfOrderBean> allOrders;
	private List<MpSelfOrderBean> newOrders;
	private List<MpSelfOrderBean> createdOrders;
	private List<MpSelfOrderBean> returnedOrders;
	private List<MpSelfOrderBean> searchResults;
	private Observable<Object> ordersSource;
	private Subscription ordersSubscription;
	private String searchKeyword;

	@Override
	protected Class<SelfOrderListView> getPresenterClass() {
		return SelfOrderListView.class;
	}

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();
		initData();
	}

	private void initData() {
		currentList = new ArrayList<MpSelfOrderBean>();
		allOrders = new ArrayList<MpSelfOrderBean>();
		newOrders = new ArrayList<MpSelfOrderBean>();
		createdOrders = new ArrayList<MpSelfOrderBean>();
		returnedOrders = new ArrayList<MpSelfOrderBean>();
		searchResults = new ArrayList<MpSelfOrderBean>();

		presenter.setStatusSelectListener(SelfOrdersFilterCallback.create(this));
		orderAdapter = new SelfOrderListAdapter();
		presenter.setOrderAdapter(orderAdapter);
		presenter.setOrderClickListener(SelfOrdersItemClickCallback.create(this));

		presenter.observeSearchText().compose(this.<CharSequence>bindToLifecycle())
				.subscribe(SelfOrdersSearchChangeAction.create(this));

		presenter.refreshClicks().compose(this.<Void>bindToLifecycle())
				.subscribe(SelfOrdersRefreshAction.create(this));
	}

	void onItemClick(Integer position) {
		MpSelfOrderBean order = orderAdapter.getItemAt(position);
		startActivityForResult(MpSelfOrderDetailActivity.newIntent(getActivity(), order), REQUEST_DETAIL);
	}

	void onSearchChanged(CharSequence sequence) {
		// The keyword is upper-cased because filterOrders compares it with upper-cased table names
		// and serial numbers, which makes the search case-insensitive.
		searchKeyword = sequence.toString().toUpperCase();
		filterOrders(presenter.getSelectedStatusIndex());
	}

	void onRefresh(Void v) {
		loadOrders();
	}

	@Override
	protected void onPresenterResume() {
		super.onPresenterResume();

		// The cached orders are shown first so that the list is filled before the next event
		// arrives.
		onOrdersLoaded(getRepository().getSelfHelpApi().getCachedSelfOrders());
		// Registered here and unregistered in onPresenterPause, so events are followed only while
		// resumed.
		ordersSource = EventBus.getInstance().register(SelfOrderPrintManager.ORDER_LIST_EVENT);
		ordersSubscription = ordersSource.subscribeOn(Schedulers.immediate())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<Object>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void onNext(Object t) {
						super.onNext(t);
						// An event can carry an order list, a Throwable shown to the user, or
						// anything else, which is only logged.
						if (t instanceof List) {
							List<MpSelfOrderBean> orders = (List<MpSelfOrderBean>) t;
							onOrdersLoaded(orders);

						} else if (t instanceof Throwable) {
							Throwable throwable = (Throwable) t;
							showException(throwable);

						} else {
							LogUtils.logError(t.toString());
						}
					}
				});

	}

	@Override
	protected void onPresenterPause() {
		super.onPresenterPause();

		EventBus.getInstance().unregister(SelfOrderPrintManager.ORDER_LIST_EVENT, ordersSource);
		if (ordersSubscription != null) {
			ordersSubscription.unsubscribe();
		}
	}

	private void onOrdersLoaded(List<MpSelfOrderBean> orders) {
		// Does nothing while there is no presenter.
		if (presenter != null) {
			presenter.onTick(System.currentTimeMillis());
			allOrders.clear();
			newOrders.clear();
			createdOrders.clear();
			returnedOrders.clear();

			allOrders.addAll(orders);
			// Checks run in the order new, created, returned, and each order lands in the first
			// bucket that matches. Orders matching none are logged and can only be found through
			// search.
			for (MpSelfOrderBean bean : orders) {
				if (bean.isOrderNew()) {
					newOrders.add(bean);

				} else if (bean.isOrderCreated()) {
					createdOrders.add(bean);

				} else if (bean.isOrderReturned()) {
					returnedOrders.add(bean);

				} else {
					LogUtils.logError(JsonUtils.toJson(bean));
				}
			}

			filterOrders(presenter.getSelectedStatusIndex());
			presenter.setStatusCounts(newOrders.size(), createdOrders.size(), returnedOrders.size());
		}
	}

	void filterOrders(int index) {
		// Indexes 0 to 2 select a status bucket; any other index means search mode.
		switch (index) {
		case 0:
			currentList = newOrders;
			break;
		case 1:
			currentList = createdOrders;
			break;
		case 2:
			currentList = returnedOrders;
			break;
		default:
			// search by table name or order serial number
			searchResults.clear();
			for (MpSelfOrderBean bean : allOrders) {
				// Parsed as (table present and name matches) or serial matches, so orders without
				// a table can still match by serial; keyword "A1" matches a table named "a12".
				if (bean.table != null && bean.table.name.toUpperCase().contains(searchKeyword)
						|| bean.sn.toUpperCase().contains(searchKeyword)) {
					searchResults.add(bean);
				}
			}

			currentList = searchResults;
			break;
		}

		Collections.sort(currentList);
		orderAdapter.setItems(currentList);
	}

	/**
	 * Only completion and errors are handled; completion dismisses the loading message, and the
	 * refresh's Boolean value is not read here.
	 */
	private void loadOrders() {
		showMessageRes(R.string.toast_refreshing_self_help_order_list);
		getRepository().getSelfOrderPrintManager()
				.observeRefresh()
				.compose(this.<Boolean>bindToLifecycle())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<Boolean>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showException(e);
					}
		});
	}
}
