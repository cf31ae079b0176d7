/*
 * Shows a popup for a table whose order is locked, with the table name, the staff who locked it
 * and the lock time, and offers to unlock it or go to checkout. onCreate builds the order API from
 * a cart component, binds the views, then fills them from the TableBean extra. Checkout returns
 * RESULT_OK with EXTRA_CHECKOUT_FLAG only when the user has checkout permission. Unlocking sends
 * the order id, table id and merged table, and on success returns a plain RESULT_OK.
 */
package com.dortevel.menu.ui.business.table;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.CartComponentBuilder;
import com.dortevel.menu.di.OrderModule;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cache.staff.StaffCache;
import com.dortevel.menu.model.cloud.dinner.order.UnlockOrderResponse;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.PopupActivity;

public class OutstandingTableDialog extends PopupActivity {
	/**
	 * Set only on the checkout path; a successful unlock returns RESULT_OK without it, so the
	 * caller can tell the two apart.
	 */
	public static final String EXTRA_CHECKOUT_FLAG = "EXTRA_TO_CHECKOUT";

	private TextView tableNameView;
	private TextView staffView;
	private TextView timeView;

	private TableBean table;
	private OrderApi orderService;

	/**
	 * The intent is built with the application context, so no activity is needed; the table must
	 * be Serializable.
	 */
	public static Intent createIntent(TableBean table) {
		Intent intent = new Intent(ZimeApp.getInstance(), OutstandingTableDialog.class);
		intent.putExtra("table_bean", table);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_outstanding_layout);
		setTitle(R.string.the_table_is_outstanding_state);
		orderService = CartComponentBuilder.builder()
				.appComponent(getAppComponent())
				.activityModule(getActivityModule())
				.orderModule(new OrderModule())
				.build()
				.orderApi();
		// initViews must come before bindData, which writes into the view fields.
		initViews();
		bindData();
	}

	private void initViews() {
		tableNameView = (TextView) findViewById(R.id.tv_table_name);
		staffView = (TextView) findViewById(R.id.tv_outstanding_staff);
		timeView = (TextView) findViewById(R.id.tv_outstanding_time);
	}

	private void bindData() {
		table = (TableBean) getIntent().getSerializableExtra("table_bean");
		tableNameView.setText(table.name);
		// If no staff matches the locking user id, or the name is blank, the staff view keeps its
		// layout text.
		StaffBean staff = StaffCache.getByUserId(table.order_info.locked_by_user_id);
		if (staff != null && !TextUtils.isEmpty(staff.name)) {
			staffView.setText(staff.name);
		}
		// A locked_at of 0 counts as unset and leaves the time view alone; otherwise it is shown
		// with a two-digit year.
		if (table.order_info.locked_at != 0L) {
			timeView.setText(DateUtils.formatTime("yy-MM-dd HH:mm:ss", table.order_info.locked_at));
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_cancel_outstanding:
				cancelOutstanding();
				break;
			case R.id.tv_checkout:
				// Without checkout permission a toast is shown and the dialog stays open.
				if (UserInfo.hasPermission(PermissionBean.CHECKOUT_PERMISSION_ID)) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_CHECKOUT_FLAG, true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showToastResource(R.string.toast_pay_denied);
				}
				break;
		}
	}

	public void cancelOutstanding() {
		showMessageResource(R.string.unlocking_bill);
		// table.order_info and table.merged_table come from the intent's table; the request is
		// tied to this activity's lifecycle.
		orderService.unlockOrder(table.order_info.id, table.id, table.merged_table)
				.compose(bindToLifecycle())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onNext(Object response) {
						handleResponse((UnlockOrderResponse) response);
					}

					@Override
					public void onCompleted() {
						// Does not dismiss the progress message; that happens in handleResponse on
						// success.
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// On failure the progress message shows the error text and the dialog
						// stays open.
						OutstandingTableDialog.this.hideMessageWithText(e.getMessage());
					}

					// On success it hands the response to the base subscriber, hides the progress,
					// sets RESULT_OK and closes.
					public void handleResponse(UnlockOrderResponse response) {
						super.onNext(response);
						OutstandingTableDialog.this.dismissMessage();
						OutstandingTableDialog.this.setResult(RESULT_OK);
						OutstandingTableDialog.this.finish();
					}
				});
	}
}
