/*
 * Opens a table from a popup dialog placed at the bottom right, either just opening it or opening
 * it and then going to an ordering screen. The table and the caller's source type arrive in the
 * intent. They are bound to the presenter along with the open, open-and-order and cancel
 * listeners. openTable stores the navigate flag and sends the table's customer count, manual id
 * and remark to the repository. On success, onTableOpened sets RESULT_OK, finishes, and, if
 * navigation was asked for, starts the screen matching the source type.
 */
package com.dortevel.menu.ui.business.table;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.mvp.PopupPresenterDialog;
import com.dortevel.menu.mvp.vus.tables.OpenTableView;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.sendorder.OrderActivity;

public class OpenTableDialog extends PopupPresenterDialog<OpenTableView> {

	/**
	 * Source types choose the screen after open-and-order; FROM_NONE, or any other value, only
	 * closes the dialog.
	 */
	public static final int FROM_NONE = 0;
	public static final int FROM_TABLE_ORDER = 1;
	public static final int FROM_SEND_ORDER = 2;


	private static final String EXTRA_TABLE_BEAN = "TABLE_BEAN";
	private static final String EXTRA_FROM = "FROM";

	private TableBean table;
	private TableRepository service;
	private int sourceType;
	/**
	 * Set in openTable before the request and read in onTableOpened when the response arrives.
	 */
	private boolean shouldNavigate;


	/**
	 * The table travels as a Serializable extra and is read back with getSerializableExtra.
	 */
	public static Intent createIntent(Context context, TableBean tableBean, int fromType) {
		Intent intent = new Intent(context, OpenTableDialog.class);
		intent.putExtra(EXTRA_TABLE_BEAN, tableBean);
		intent.putExtra(EXTRA_FROM, fromType);
		return intent;
	}

	@Override
	protected Class<OpenTableView> getPresenterClass() {
		return OpenTableView.class;
	}

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();
		applyPosition(new PopupPresenterDialog.GravityOffset(PopupPresenterDialog.PosGravity.RightBottom));

		// The repository is built here, before any click can reach openTable.
		initService();
		initTableData();
	}

	@Override
	protected void onPresenterDestroy() {
		super.onPresenterDestroy();
	}

	private void initTableData() {
		// A missing source extra defaults to FROM_NONE, so no screen is started.
		sourceType = getIntent().getIntExtra(EXTRA_FROM, FROM_NONE);
		table = (TableBean) getIntent().getSerializableExtra(EXTRA_TABLE_BEAN);

		presenter.bindTable(table);
		presenter.setTitleRes(R.string.open_table_activity_openTable);
		presenter.setOnOpenListener(this::onOpenOnlyClick);
		presenter.setOnOrderDishListener(this::onOpenAndOrderClick);
		presenter.setOnCancelListener(this::onCloseClick);
	}

	void onOpenOnlyClick(View v) {
		openTable(false);
	}

	void onOpenAndOrderClick(View v) {
		openTable(true);
	}

	void onCloseClick(View v) {
		finish();
	}


	private void openTable(boolean navigateAfterOpen) {
		showMessageResource(R.string.opening_table);
		// The request below reads customer_count, manual_id and remark from table, so this
		// presenter call runs first.
		presenter.fillTableFields(table);

		shouldNavigate = navigateAfterOpen;
		// bindToLifecycle ends the subscription with the dialog's lifecycle, so callbacks do not
		// arrive after it is torn down.
		service.openTable(table.id, table.customer_count, table.manual_id, table.remark) //打开桌台
				.compose(bindToLifecycle())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onNext(Object response) {
						// The response is cast to TableBean; handleResponse passes it to the base
						// subscriber, then to onTableOpened.
						handleResponse((TableBean) response);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						OpenTableDialog.this.dismissMessage();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// On failure the progress message is replaced with the error text and the
						// dialog stays open.
						OpenTableDialog.this.hideMessageWithText(e.getMessage());
					}

					public void handleResponse(TableBean response) {
						super.onNext(response);
						OpenTableDialog.this.onTableOpened(response);
					}
				});
	}

	private void onTableOpened(TableBean table) {
		setResult(RESULT_OK);
		finish();
		if (shouldNavigate) {
			switch (sourceType) {
				case FROM_TABLE_ORDER:
					// Navigation uses the table returned by the server, not the one from the
					// intent.
					startActivity(TableOrderActivity.createIntent(getContext(), table, TableType.SINGLE));
					break;
				case FROM_SEND_ORDER:
					startActivity(OrderActivity.newIntent(table, false));
					break;
			}
		}
	}

	private void initService() {
		service = ActivityComponentBuilder.builder()
				.appComponent(getAppComponent())
				.presenterModule(new PresenterModule())
				.build()
				.tableRepository();
	}

}
