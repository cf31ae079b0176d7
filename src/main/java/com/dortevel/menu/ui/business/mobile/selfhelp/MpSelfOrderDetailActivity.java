/*
 * Shows one self-service order passed in through the Intent and lets staff return selected items,
 * reprint a failed order, or print a note again. Returns go through a permission check: holders
 * send the request at once, while others first pass an auth screen, whose result resumes the
 * request kept in the pending fields. A reprint prints on an io thread, saves the outcome locally,
 * reports it to the server, and drops the local record once the report completes. A successful
 * return or a reprint result replaces or updates `order` and sets `orderChanged`, so that finish()
 * hands the updated order back to the caller.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpReturnItemsSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.TMpSelfPrintedOrderBean;
import com.dortevel.menu.dao.orm.TMpSelfPrintedOrderBeanDao;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.mvp.BasePresenterActivity;
import com.dortevel.menu.mvp.adapter.selforder.SelfOrderExpandableAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;
import com.dortevel.menu.mvp.vus.selfhelp.ReprintAlertView;
import com.dortevel.menu.mvp.vus.selfhelp.SelfOrderDetailView;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpReturnItemsRequest.ReturnedItem;
import com.dortevel.menu.print.async.PrintTaskDispatcher.PrintDispatchCallback;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.service.SelfOrderPrintManager;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SelfHelpApi;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MpSelfOrderDetailActivity extends BasePresenterActivity<SelfOrderDetailView> {

	public static final String EXTRA_SELF_ORDER = "self_order";
	/**
	 * Request code linking the startActivityForResult calls in the submit methods to the matching
	 * branch in onActivityResult.
	 */
	private static final int REQUEST_AUTH = 101;

	SelfOrderExpandableAdapter itemAdapter;
	MpSelfOrderBean order;
	SelfHelpApi orderService;
	TMpSelfPrintedOrderBeanDao printedOrderDao;

	/**
	 * These three fields hold a return request while the auth screen is open; the submit methods
	 * fill them and onActivityResult consumes them.
	 */
	private BaseOverlayView pendingCallback;
	private List<ReturnedItem> pendingReturnItems;
	private String pendingReason;
	/**
	 * Set after a successful return or any reprint result; finish() reads it to decide whether to
	 * return the order.
	 */
	boolean orderChanged = false;

	@Override
	protected Class<SelfOrderDetailView> getPresenterClass() {
		return SelfOrderDetailView.class;
	}

	public static Intent newIntent(Context ctx, MpSelfOrderBean order) {
		Intent intent = new Intent(ctx, MpSelfOrderDetailActivity.class);
		intent.putExtra(EXTRA_SELF_ORDER, order);
		return intent;
	}

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();

		// initData uses neither field assigned below; they are first needed by the click handlers
		// it registers.
		initData();

		orderService = getAppComponent().getSelfHelpApi();
		printedOrderDao = getAppComponent().getDaoSession().getTMpSelfPrintedOrderBeanDao();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK resumes the request; if the auth screen is cancelled, the stored return
		// is never sent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_AUTH: {
				// The authorizing user replaces the null user that is passed when the current
				// staff member holds the permission.
				AuthUserBean authUser = data.getParcelableExtra("auth_user");
				requestReturn(pendingReturnItems, pendingReason, authUser, pendingCallback);
				pendingReturnItems = null;
				pendingReason = null;
				break;
			}
			}
		}
	}

	@Override
	protected void onPresenterDestroy() {
		super.onPresenterDestroy();
	}

	private void initData() {
		// The order extra is required; without it the assertion throws and the screen cannot
		// start.
		order = (MpSelfOrderBean) getIntent().getSerializableExtra(EXTRA_SELF_ORDER);
		Assert.assertTrue(order != null);

		presenter.bind(order);
		itemAdapter = new SelfOrderExpandableAdapter(getContext(), order.getItems(), order.isOrderReturned());
		presenter.setItemsAdapter(itemAdapter);

		presenter.setCloseListener(SelfOrderDetailBackClickCallback.activity(this));
		presenter.setGroupClickListener(SelfOrderDetailUpdateSelectAllCallback.create(this));
		presenter.setSelectAllListener(SelfOrderDetailSelectAllCallback.create(this));

		// Action buttons are bound only for paid or complete orders: a failed or timed-out print
		// gets return and reprint, and a successful print gets return and print-note. Any other
		// combination gets none of them.
		if ((order.status == MpSelfOrderBean.ORDER_PAID || order.status == MpSelfOrderBean.ORDER_COMPLETE)) {

			if (order.print_status == MpSelfOrderBean.PRINT_FAILED
					|| order.print_status == MpSelfOrderBean.PRINT_TIMEOUT) {
				bindReturnButton();
				bindReprintButton();

			} else if (order.print_status == MpSelfOrderBean.PRINT_SUCCESS) {
				bindReturnButton();
				bindPrintStatus();
			}
		}
	}

	void onBackClick(View v) {
		finish();
	}

	/**
	 * Groups that are already fully returned cannot be toggled. For the rest, the value from
	 * toggleGroup plus the fully returned count decides the select-all box; with 5 groups, 2 fully
	 * returned and toggleGroup giving 3, the sum is 5 and the box is checked.
	 */
	void updateSelectAllState(Integer position) {
		MpSelfOrderItemBean item = itemAdapter.getGroupAt(position);
		if (item.returned_qty < item.qty) {
			int groupSelection = itemAdapter.toggleGroup(position);

			// items that are already fully returned count as selected
			int finished = 0;
			for (int i = 0; i < itemAdapter.getGroupCount(); i++) {
				MpSelfOrderItemBean bean = itemAdapter.getGroupAt(i);
				if (bean.returned_qty == bean.qty) {
					finished++;
				}
			}

			if (groupSelection + finished == itemAdapter.getGroupCount()) {
				presenter.setSelectAll(true);
			} else {
				presenter.setSelectAll(false);
			}
		}
	}

	void setAllItemsSelected(Boolean selected) {
		if (selected) {
			itemAdapter.selectPending();
		} else {
			itemAdapter.clearSelection();
		}
	}

	@Override
	public void finish() {
		// The updated order is returned only after a change; otherwise no result is set here.
		if (orderChanged) {
			Intent data = new Intent();
			data.putExtra(EXTRA_SELF_ORDER, order);
			setResult(RESULT_OK, data);
		}

		super.finish();
	}

	private void bindReturnButton() {
		presenter.setReturnListener(SelfOrderDetailReturnClickCallback.create(this));
	}

	void onReturnClick(View v) {
		List<MpSelfOrderItemBean> items = itemAdapter.getSelectedItems();
		if (items.size() == 0) {
			showToastResource(R.string.toast_least_select_one_return_item);

		} else {
			final ReturnItemsDialog dialog = new ReturnItemsDialog(this);
			dialog.create();
			dialog.setReasons(getResources().getStringArray(R.array.array_self_return_dish_reason));

			// For several items the dialog shows the count and the sum of unit prices, each price
			// added once regardless of quantity; prices 12.5 and 8 give 20.5. A single item
			// instead shows its remaining quantity, and the dialog supplies the quantity to
			// return.
			if (items.size() > 1) {
				float amount = 0;
				for (MpSelfOrderItemBean returnedItem : items) {
					amount += returnedItem.price;
				}
				dialog.showMultiReturn(items.size(), amount);
				dialog.setOnReasonConfirmListener(SelfOrderDetailSubmitReturnCallback.create(this, items, dialog));

			} else {
				final MpSelfOrderItemBean item = items.get(0);
				dialog.showSingleReturn(item.name, item.qty - item.returned_qty, item.unit);
				dialog.setOnConfirmListener(SelfOrderDetailSubmitSingleReturnCallback.create(this, item, dialog));
			}

			dialog.setOnCloseListener(SelfOrderDetailReturnDialogCloseCallback.create(dialog));
			dialog.show();
		}
	}

	/**
	 * Each selected item returns its whole remaining quantity: qty 3 with returned_qty 1 sends 2.
	 * The raw list is cast to the item bean type.
	 */
	final void submitReturn(final List items, final ReturnItemsDialog dialog, final String reason) {
		List<ReturnedItem> list = new ArrayList<ReturnedItem>();
		for (MpSelfOrderItemBean item : (List<MpSelfOrderItemBean>) items) {
			ReturnedItem returnedItem = new ReturnedItem();
			returnedItem.id = item.id;
			returnedItem.returned_qty = item.qty - item.returned_qty;
			list.add(returnedItem);
		}

		// With the permission the request goes out at once with a null user; without it the
		// request is stashed and the auth dialog decides.
		if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
			requestReturn(list, reason, null, dialog);

		} else {
			this.pendingCallback = dialog;
			pendingReturnItems = list;
			this.pendingReason = reason;
			startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish)),
					REQUEST_AUTH);
		}
	}

	void submitSingleReturn(final MpSelfOrderItemBean item, final ReturnItemsDialog dialog,
			final float qty, final String reason) {
		List<ReturnedItem> list = new ArrayList<ReturnedItem>();
		ReturnedItem returnedItem = new ReturnedItem();
		returnedItem.id = item.id;
		// The quantity from the single-return dialog is sent as given, not recomputed from the
		// item.
		returnedItem.returned_qty = qty;
		list.add(returnedItem);

		if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
			requestReturn(list, reason, null, dialog);

		} else {
			this.pendingCallback = dialog;
			pendingReturnItems = list;
			this.pendingReason = reason;
			startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish)),
					REQUEST_AUTH);
		}
	}

	static void onDialogCancel(ReturnItemsDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * On success the server's order replaces the local one, a return document is printed, the list
	 * is refreshed and the failed count is re-posted. The confirm action then depends on whether
	 * the whole order is now returned.
	 */
	private void requestReturn(final List<ReturnedItem> items, final String reason, final AuthUserBean user,
			final BaseOverlayView callback) {
		showMessageResource(R.string.toast_returning_items);

		orderService.returnItems(order.id, items, reason, user).subscribe(new ReturnItemsSubscriber() {
			@Override
			public void onNext(Object t) {
				handleSuccess((MpReturnItemsSuccess) t);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				hideMessageWithText(e.getMessage());
			}

			private void handleSuccess(MpReturnItemsSuccess response) {
				super.onNext(response);
				order = response.order;
				orderChanged = true;

				List<MpSelfOrderItemBean> returnedItems = new ArrayList<MpSelfOrderItemBean>();
				for (ReturnedItem returnItems : items) {
					// Returned items are looked up by id in the server's new order rather than
					// taken from the selected beans.
					MpSelfOrderItemBean item = order.getItem(returnItems.id);
					returnedItems.add(item);
				}
				PrintActions.printMSOReturnDoc(order, returnedItems);

				// The adapter receives the returned flag so that a fully returned order is shown
				// that way.
				final boolean returned = order.isOrderReturned();
				itemAdapter.setItems(order.getItems(), returned);
				EventBus.getInstance().post(SelfOrderPrintManager.FAILED_COUNT_EVENT, orderService.getSelfOrderCount());
				showMessageStickyResource(R.string.toast_returned_items_successfully);

				if (returned) {
					// A fully returned order closes the screen on confirm and shows the returned
					// totals; otherwise confirm dismisses the return dialog and the remaining
					// quantity and total are shown.
					setOnConfirmListener(v -> onCloseClick(v));
					presenter.showSummary(true, order.returned_qty, order.returned_amount);

				} else {
					setOnConfirmListener(v -> dismissOverlay(callback, v));
					presenter.showSummary(false, order.dish_qty, order.total);
				}
			}

			void onCloseClick(View v) {
				finish();
			}
		});
	}

	/** Subscriber of the item return; the back button closes the screen or the return dialog. */
	abstract static class ReturnItemsSubscriber extends ResponseSubscriber {
		abstract void onCloseClick(View v);

		/**
		 * Null-safe, because requestReturn can receive a null overlay.
		 */
		static void dismissOverlay(BaseOverlayView overlay, View v) {
			if (overlay != null) {
				overlay.dismiss();
			}
		}
	}

	/** Subscriber of the reprint result; after a reprint the back button closes the screen. */
	abstract static class ReprintSubscriber extends ResponseSubscriber<PutPrintResultSuccess> {
		abstract void onCloseClick(View v);
	}

	private void bindReprintButton() {
		presenter.setReprintListener(SelfOrderDetailPrintClickCallback.create(this));
	}

	static void onDialogDismiss(ReprintAlertView dialog, View v) {
		dialog.dismiss();
	}
	
	void onPrintClick(View v) {
		// In table-capacity mode, an order that is not related needs confirmation in an alert
		// first; related orders and other modes reprint directly.
		if (order.mode == MpSelfOrderBean.MODE_TABLE_CAPACITY) {
			if (order.isRelated) {
				reprintOrder();

			} else {
				final ReprintAlertView dialog = new ReprintAlertView(this);
				dialog.create();

				dialog.setCancelListener(SelfOrderDetailDialogDismissCallback.create(dialog));
				dialog.setConfirmListener(SelfOrderDetailDialogConfirmCallback.create(this, dialog));

				dialog.show();
			}

		} else {
			reprintOrder();
		}
	}

	void onDialogConfirm(ReprintAlertView dialog, View v) {
		reprintOrder();
		dialog.dismiss();
	}

	private void reprintOrder() {
		showMessageResource(R.string.toast_reprinting_self_order);
		// createPrintObservable prints and records the order, and then flatMap reports it to the
		// server as printed or failed. The whole chain runs on the io scheduler, with results
		// delivered on the main thread.
		createPrintObservable(order).flatMap(new Func1<MpSelfOrderBean, Observable<PutPrintResultSuccess>>() {
			@Override
			public Observable<PutPrintResultSuccess> call(MpSelfOrderBean t) {
				List<MpSelfOrderBean> printed = new ArrayList<MpSelfOrderBean>();
				List<MpSelfOrderBean> failed = new ArrayList<MpSelfOrderBean>();

				// the order goes into the first list only when its print status is 2
				if (t.print_status == MpSelfOrderBean.PRINT_SUCCESS) {
					printed.add(t);
				} else {
					failed.add(t);
				}

				return orderService.putPrintResult(printed, failed);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ReprintSubscriber() {
					@Override
					public void onNext(PutPrintResultSuccess t) {
						handleResult(t);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						// The local print record is removed only after the server report
						// completes; on error it stays in the table.
						printedOrderDao.deleteByKey(order.getKey());
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						LogUtils.logError(e.getMessage());
						hideMessageWithText(e.getMessage());
					}

					private void handleResult(PutPrintResultSuccess result) {
						super.onNext(result);
						// On success the failed count is re-posted and confirm closes the screen;
						// otherwise the message is hidden with the failure text. Either way
						// orderChanged is set.
						if (order.print_status == MpSelfOrderBean.PRINT_SUCCESS) {
							EventBus.getInstance().post(SelfOrderPrintManager.FAILED_COUNT_EVENT, orderService.getSelfOrderCount());
							showMessageStickyResource(R.string.print_success);

							setOnConfirmListener(v -> onCloseClick(v));
						} else {
							hideMessageResource(R.string.print_fail);
						}

						orderChanged = true;
					}

					void onCloseClick(View v) {
						finish();
					}
				});
	}

	private void bindPrintStatus() {
		presenter.setPrintNoteListener(SelfOrderDetailPrintNoteClickCallback.create(this));
	}

	/**
	 * Prints through totalPhoneOrder and only shows the outcome; nothing is recorded locally or
	 * reported to the server.
	 */
	void onPrintNoteClick(View v) {
		showMessageResource(R.string.toast_reprinting_self_order_note);
		printWithoutCheck(order, new PrintCallback() {
			@Override
			public void onSuccess() {
				showMessageStickyResource(R.string.print_success);
			}

			@Override
			public void onFailure() {
				hideMessageResource(R.string.print_fail);
			}
		});
	}

	private Observable<MpSelfOrderBean> createPrintObservable(final MpSelfOrderBean order) {
		// Observable.create runs its action on each subscription, so the print starts only when
		// reprintOrder subscribes.
		return Observable.create(SelfOrderDetailPrintAndRecordAction.create(this, order));
	}

	public interface PrintCallback {

		void onSuccess();

		void onFailure();
	}

	/**
	 * Both outcomes emit the order and complete, and neither calls onError, so a failed print
	 * still reaches putPrintResult as a failed entry. The setToPrinted flag marks which case
	 * occurred.
	 */
	void printAndRecord(final MpSelfOrderBean order, final Subscriber subscriber) {
		printWithCallback(order, new PrintCallback() {
			@Override
			public void onSuccess() {
				order.setToPrinted(true);
				savePrintedRecord(order);
				subscriber.onNext(order);
				subscriber.onCompleted();
			}

			@Override
			public void onFailure() {
				order.setToPrinted(false);
				savePrintedRecord(order);
				subscriber.onNext(order);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Only onFailed counts as a failure; spare success, no printer and complete all report
	 * success.
	 */
	private void printWithCallback(MpSelfOrderBean order, final PrintCallback callback) {
		PrintFlows.sendPhoneOrder(true, order, new PrintDispatchCallback() {
			@Override
			public void onFailed(String data, ArrayList<PrintTask> tasks) {
				callback.onFailure();
			}

			@Override
			public void onSpareSuccess(String data, ArrayList<PrintTask> tasks) {
				callback.onSuccess();
			}

			@Override
			public void onNoPrinter() {
				callback.onSuccess();
			}

			@Override
			public void onComplete() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * Same outcome mapping as printWithCallback, but the dispatch goes through totalPhoneOrder.
	 */
	private void printWithoutCheck(MpSelfOrderBean order, final PrintCallback callback) {
		PrintFlows.totalPhoneOrder(order, new PrintDispatchCallback() {
			@Override
			public void onFailed(String data, ArrayList<PrintTask> tasks) {
				callback.onFailure();
			}

			@Override
			public void onSpareSuccess(String data, ArrayList<PrintTask> tasks) {
				callback.onSuccess();
			}

			@Override
			public void onNoPrinter() {
				callback.onSuccess();
			}

			@Override
			public void onComplete() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * Stores the order id, the print time and a JSON snapshot of the order; insertOrReplace keeps
	 * one row per id, so a later print overwrites the earlier one.
	 */
	private void savePrintedRecord(MpSelfOrderBean order) {
		long currentTimeMillis = System.currentTimeMillis();

		TMpSelfPrintedOrderBean printedOrder = new TMpSelfPrintedOrderBean();
		printedOrder.setId(order.id);
		printedOrder.setPrint_time(currentTimeMillis);
		printedOrder.setObject(JsonUtils.toJson(order));

		printedOrderDao.insertOrReplaceInTx(printedOrder);
	}

}
