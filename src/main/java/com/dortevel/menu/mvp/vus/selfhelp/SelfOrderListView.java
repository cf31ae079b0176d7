/*
 * The main self-service screen: a horizontal status tab bar (new, created, returned), a search
 * box, and a grid of orders with an empty-state message. selectedIndex remembers the tab the user
 * last picked. During a search the adapter's selected position is set to -1, and it is restored
 * when the search text becomes empty. refreshEmptyState reads the adapter's position to choose
 * between the grid and the empty text. It reruns on count updates, tab changes and search changes.
 * Clicks, search text and refresh are passed to the caller as callbacks or Rx observables.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderStatusBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 【手机自助】-【手机自助】主页面View
 */
public class SelfOrderListView extends DialogView {
	/** 自助状态 */
	private HorizontalListView hlvOrderStatus;
	/** 搜索 */
	private EditText etSearch;
	/** 自助订单 */
	private GridView gridView;
	/** 空内容 */
	private TextView tvOrderEmpty;
	/** 更新时间 */
	private TextView tvLastUpdate;
	/** 刷新 */
	private Button btnRefresh;

	/** 自助状态, 0：新订单 1：已创建 2：已退款 */
	private List<MpSelfOrderStatusBean> listOrderStatuses;
	private TopSelectAdapter<MpSelfOrderStatusBean> orderStatusAdapter;
	/** 选择状态的索引 */
	private int selectedIndex;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		super.inflate(inflater, parent);

		/* 禁用原本的标题栏 */
		disableTitleBar();
		// The base dialog's title bar is turned off and this screen's layout is set as its
		// content; bindViews then finds the widgets under getView().
		setContentLayout(R.layout.mobile_self_help_layout);

		bindViews(getView());
	}

	private void bindViews(View sRoot) {
		hlvOrderStatus = (HorizontalListView) sRoot.findViewById(R.id.hlv_order_status);
		etSearch = (EditText) sRoot.findViewById(R.id.et_search);
		gridView = (GridView) sRoot.findViewById(R.id.gv_mobile_self_help_orders);
		tvOrderEmpty = (TextView) sRoot.findViewById(R.id.tv_order_empty);
		tvLastUpdate = (TextView) sRoot.findViewById(R.id.tv_last_updated_time);
		btnRefresh = (Button) sRoot.findViewById(R.id.btn_refresh);

		/* 自助状态栏 */
		listOrderStatuses = new ArrayList<>();
		// The order of these three entries fixes the tab indices: setStatusCounts writes indices
		// 0, 1 and 2 as new, created and returned.
		listOrderStatuses.add(new MpSelfOrderStatusBean(MpSelfOrderStatusBean.STATUS_NEW));
		listOrderStatuses.add(new MpSelfOrderStatusBean(MpSelfOrderStatusBean.STATUS_CREATED));
		listOrderStatuses.add(new MpSelfOrderStatusBean(MpSelfOrderStatusBean.STATUS_RETURNED));
		orderStatusAdapter = new TopSelectAdapter<>(getContext(), listOrderStatuses);
		hlvOrderStatus.setAdapter(orderStatusAdapter);
		// selectedIndex starts at the adapter's initial selection, so tapping that same tab first
		// is ignored by the click listener.
		selectedIndex = orderStatusAdapter.getSelectedPosition();
	}

	/**
	 * 设置各状态的订单数
	 *
	 * @param newCount      新订单
	 * @param createdCount  已创建订单
	 * @param returnedCount 已退款订单
	 */
	public void setStatusCounts(int newCount, int createdCount, int returnedCount) {
		// Needs inflate to have run, since the list is built in bindViews. For example, if the
		// created tab is selected and createdCount is 0, the grid is hidden and the created-empty
		// message is shown.
		listOrderStatuses.get(0).count = newCount;
		listOrderStatuses.get(1).count = createdCount;
		listOrderStatuses.get(2).count = returnedCount;
		orderStatusAdapter.notifyDataSetChanged();

		refreshEmptyState();
	}

	/**
	 * 设置自助状态选择器监听
	 *
	 * @param callback 点击选择状态回调
	 */
	public void setStatusSelectListener(final ValueCallback<Integer> callback) {
		hlvOrderStatus.setOnItemClickListener((parent, view, position, id) -> {
			if (!ViewClicks.isFastClick()) {
				// Tapping the current tab does nothing. A different tab updates both selectedIndex
				// and the adapter, reruns the empty check, and only then passes the position to
				// the caller.
				if (selectedIndex != position) {
					selectedIndex = position;
					orderStatusAdapter.setSelectedPosition(position);
					refreshEmptyState();
					callback.accept(position);
				}
			}
		});
	}

	/**
	 * @return 返回当前选择的项
	 */
	public int getSelectedStatusIndex() {
		// This is the adapter's position, so it is -1 while the search text is non-empty, not the
		// remembered selectedIndex.
		return orderStatusAdapter.getSelectedPosition();
	}

	/**
	 * 设置自助订单Adapter
	 */
	public void setOrderAdapter(BaseAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	/**
	 * 设置自助订单点击监听
	 * @param itemCallback 订单点击回调
	 */
	public void setOrderClickListener(final ValueCallback<Integer> itemCallback) {
		// throttleFirst passes the first click and drops any others within the next 1000 ms; the
		// callback receives the clicked grid position.
		RxAdapterView.itemClicks(gridView)
		             /* 一秒一次 */
		             .throttleFirst(1000, TimeUnit.MILLISECONDS)
		             .subscribe(itemCallback::accept);
	}

	/**
	 * 搜索数据变化事件流
	 */
	public Observable<CharSequence> observeSearchText() {
		// skip(1) drops the current text that is emitted on subscribe. debounce waits for 150 ms
		// without changes and emits on another scheduler, so observeOn brings it back to the main
		// thread before onSearchChanged touches views. Nothing happens until the caller
		// subscribes.
		return RxTextView.textChanges(etSearch)
		                 .skip(1) //忽略界面初始化时的更新操作
		                 .debounce(150, TimeUnit.MILLISECONDS)
		                 .observeOn(AndroidSchedulers.mainThread())
		                 .doOnNext(this::onSearchChanged);
	}

	/**
	 * 当搜索的内容有变化时
	 */
	private void onSearchChanged(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			/* 为空时恢复之前选择的页签 */
			orderStatusAdapter.setSelectedPosition(selectedIndex);
		} else {
			/* 否则，取消页签的选择状态 */
			orderStatusAdapter.setSelectedPosition(-1);
		}
		// With position -1 the grid is always shown, whatever the counts are.
		refreshEmptyState();
	}

	/**
	 * 刷新按钮点击事件流
	 *
	 * @return 刷新按钮点击
	 */
	public Observable<Void> refreshClicks() {
		return ViewClicks.clicks(btnRefresh);
	}

	public void onTick(long second) {

	}

	/**
	 * 刷新空状态显示
	 */
	private void refreshEmptyState() {
		// The index is -1 while searching; otherwise it is the tab whose count decides between the
		// grid and the empty message.
		int index = orderStatusAdapter.getSelectedPosition();
		/* 大于等于零表示有有效的选择： */
		if (index >= 0) {
			MpSelfOrderStatusBean s = listOrderStatuses.get(index);
			if (s.count == 0) {
				gridView.setVisibility(View.INVISIBLE);
				tvOrderEmpty.setVisibility(View.VISIBLE);
				tvOrderEmpty.setText(emptyMessage(s.id));
			} else {
				gridView.setVisibility(View.VISIBLE);
				tvOrderEmpty.setVisibility(View.INVISIBLE);
			}
		} else {
			/* 否则一定是输入搜索的内容导致 */
			gridView.setVisibility(View.VISIBLE);
			tvOrderEmpty.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 空提示
	 *
	 * @param statusId 自助状态ID
	 * @return 返回要显示的提示内容
	 */
	private String emptyMessage(int statusId) {
		// Any status id not in the switch returns the empty string.
		String str = "";
		switch (statusId) {
			case MpSelfOrderStatusBean.STATUS_NEW:    //新订单
				str = getContext().getString(R.string.toast_self_order_new_empty);
			break;
			case MpSelfOrderStatusBean.STATUS_CREATED: //已创建
				str = getContext().getString(R.string.toast_self_order_created_empty);
			break;
			case MpSelfOrderStatusBean.STATUS_RETURNED://已退款
				str = getContext().getString(R.string.toast_self_order_returned_empty);
			break;
		}
		return str;
	}
}
