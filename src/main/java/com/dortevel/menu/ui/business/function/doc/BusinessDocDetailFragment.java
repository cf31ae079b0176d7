/*
 * Shows one settled dine-in bill and lets the user print it or reverse its settlement. The bill id
 * and table name travel in the fragment arguments. setupData reads them, builds the cloud API and
 * wires the print and reverse click handlers. loadDetail uses that API to fill the orders, billing
 * info and payment rows that printBill later reads. A reversal runs at once when the current user
 * holds the reverse permission; otherwise it waits for an authorising user returned through
 * onActivityResult. Success notifies the ReverseCallback and pops this fragment off the back
 * stack.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.DocForHereOrderBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.DinnerDocOrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.adapter.dochere.DocForHereAdapter;
import com.dortevel.menu.mvp.vus.document.DocumentDetailView;
import com.dortevel.menu.mvp.vus.item.PaymentItemView;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜-营业单据详情
 */
public class BusinessDocDetailFragment extends BasePresenterFragment<DocumentDetailView> {

	/**
	 * Called after the server accepts a reversal, just before this fragment pops itself from the
	 * back stack.
	 */
	public interface ReverseCallback {
		void onReversed();
	}

	private static final String BILL_ID_ARG = "bill_id";
	private static final String TABLE_NAME_ARG = "table_name";
	/**
	 * Matched in onActivityResult to recognise the result of the authorisation dialog.
	 */
	private static final int REQUEST_AUTH_USER = 101;

	/**
	 * Must be set through setListener before a reversal can succeed, because the success path
	 * calls it directly.
	 */
	private ReverseCallback listener;

	private long billId;
	private String tableName;
	/**
	 * Filled by loadDetail; printBill reads the first entry's table, so printing depends on the
	 * detail having loaded.
	 */
	private ArrayList<DocForHereOrderBean> orders;
	private BillInfoBean billingInfo;

	/**
	 * Holds the server's payment rows plus one trailing erase-zero row; the payment adapter and
	 * printBill both read this same list.
	 */
	private ArrayList<PaymentDetailBean> payments = new ArrayList<>();
	private ModelListAdapter<PaymentDetailBean, PaymentItemView> paymentAdapter;
	private DocForHereAdapter orderAdapter;

	private CloudApi billService;

	/**
	 * Both values are kept in the arguments Bundle so they survive fragment recreation; setupData
	 * reads them back.
	 */
	public static BusinessDocDetailFragment newInstance(long billId, String tableName) {
		BusinessDocDetailFragment fragment = new BusinessDocDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putLong(BILL_ID_ARG, billId);
		arguments.putString(TABLE_NAME_ARG, tableName);
		fragment.setArguments(arguments);
		return fragment;
	}

	public void setListener(ReverseCallback listener) {
		this.listener = listener;
	}

	@Override protected Class<DocumentDetailView> getPresenterClass() {
		return DocumentDetailView.class;
	}

	@Override protected void onPresenterCreated() {
		super.onPresenterCreated();
		setupData();
	}

	@Override protected void onPresenterResume() {
		super.onPresenterResume();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress state stays until the detail subscriber reaches onCompleted or onError.
		presenter.showProgress("");
		loadDetail();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled authorisation leaves the bill
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_AUTH_USER:
					// The user who authorised in the dialog is sent along with the reversal
					// request.
					AuthUserBean reverser = data.getParcelableExtra("auth_user");
					reverseBill(reverser);
					break;
				default:
					break;
			}
		}
	}

	private void setupData() {
		billId = getArguments().getLong(BILL_ID_ARG);
		tableName = getArguments().getString(TABLE_NAME_ARG);

		// The component is built from this fragment's repository only to obtain the cloud API used
		// for loading and reversing the bill.
		billService = ActivityComponentBuilder.builder()
		                               .repository(getRepository())
		                               .presenterModule(new PresenterModule())
		                               .build()
		                               .cloudApi();

		presenter.setPrintClickHandler(this::onPrintClick);
		presenter.setReverseBillClickHandler(this::onReverseClick);
	}

	private void onPrintClick(View view) {
		printBill();
	}

	void onReverseClick(View view) {
		// 11: permission to reverse a settled bill without extra verification
		if (UserInfo.hasPermission(PermissionBean.REVERSE_CHECKOUT_PERMISSION_ID)) {
			// A null reverser sends the request without a separate authorising user.
			reverseBill(null);
		} else {
			Intent intent = UserAuthDialog.createIntent(getString(R.string.title_verify_reverse_bill));
			startActivityForResult(intent, REQUEST_AUTH_USER);
		}
	}

	private void setActivityTitle(String title) {
		// The cast means this fragment can only be hosted by BusinessDocumentActivity.
		BusinessDocumentActivity activity = (BusinessDocumentActivity) getActivity();
		activity.setTitle(title);
	}

	private void loadDetail() {
		// bindToLifecycle drops the response once the fragment's lifecycle ends, so the callbacks
		// do not touch a torn-down view.
		billService.getDocDetail(billId).compose(bindToLifecycle()).subscribe(new ResponseSubscriber() {
			@Override public void onNext(Object o) {
				showDetail((BusinessDocDetailSuccess) o);
			}

			@Override public void onCompleted() {
				super.onCompleted();
				presenter.showContent();
			}

			@Override public void onError(Throwable e) {
				super.onError(e);
				presenter.showError(e.getMessage());
			}

			public void showDetail(BusinessDocDetailSuccess bean) {
				super.onNext(bean);

				orders = bean.orders;
				// The head-count arrives with the bill rather than the table, so it is copied onto
				// the first order's table, which printBill later prints as the main table.
				orders.get(0).table.customer_count = bean.customers;
				billingInfo = bean.billing_info;
				payments.clear();
				payments.addAll(bean.payment_details);
				// The totals are summed before the erase row is appended, so the erased amount
				// never counts toward them. With proceeds of 30 and 20, proceedsTotal is 50
				// whatever the erased value.
				float proceedsTotal = 0;
				float payTotal = 0;
				float changeTotal = 0;

				for (PaymentDetailBean payment : payments) {
					proceedsTotal += payment.proceeds;
					payTotal += payment.pay;
					changeTotal += payment.change;
				}
				// extra row showing the erased amount
				PaymentDetailBean erasedBean = new PaymentDetailBean();
				// Only the name and proceeds are set on this row, so its pay and change keep their
				// defaults.
				erasedBean.payment_method_name = getString(R.string.erase_zero);
				erasedBean.proceeds = billingInfo.erased;
				payments.add(erasedBean);

				paymentAdapter = new ModelListAdapter<PaymentDetailBean, PaymentItemView>(payments) {
					@Override protected Class<PaymentItemView> getPresenterClass() {
						return PaymentItemView.class;
					}
				};
				orderAdapter = new DocForHereAdapter(getContext(), bean.orders);

				// The title becomes the bill label followed by the serial in parentheses.
				setActivityTitle(getResources().getString(R.string.bill_id) + "(" + billingInfo.sn + ")");
				presenter.setHeader(tableName, bean.customers, bean.manual_id, bean.settled_by_user_name);
				presenter.setAmounts(payTotal, proceedsTotal, changeTotal);

				presenter.setPaymentSumAdapter(paymentAdapter);
				presenter.setOrderAdapter(orderAdapter);
			}
		});
	}

	private void reverseBill(AuthUserBean reverser) {
		showMessageRes(R.string.business_paper_dialog_reversing_settlement);
		// Binding until DESTROY_VIEW stops a late response from dismissing loading or popping the
		// back stack after the view is gone.
		billService.reverseBill(billId, reverser).compose(this.<ReverseBillResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new NetworkSubscriber() {
			@Override public void onResponse(Object response) {
				handleReverseResponse((ReverseBillResponse) response);
			}

			public void handleReverseResponse(ReverseBillResponse response) {
				dismissLoading();
				listener.onReversed();
				getFragmentManager().popBackStackImmediate();
			}

			@Override public void onFailure(ResponseError error) {
				showTitle(error.getMessage());
			}
		});
	}

	private void printBill() {
		// The first order's table is printed as the main table. With several orders, all items are
		// merged and every table is listed. With one order, its item list is used as is and tables
		// stays empty. For example, orders for tables A and B with 3 and 2 items give 5 items and
		// tables [A, B].
		TableBean table = orders.get(0).table;
		List<DinnerDocOrderItemBean> orderItems = new ArrayList<>();
		List<TableBean> tables = new ArrayList<>();
		if (orders.size() > 1) {
			for (DocForHereOrderBean order : orders) {
				orderItems.addAll(order.items);
				tables.add(order.table);
			}
		} else {
			orderItems = orders.get(0).items;
		}

		// The payment rows are copied into a List<PaymentBean> for the print flow; the copy
		// includes the erase-zero row.
		List<PaymentBean> paysList = new ArrayList<>();
		for (PaymentBean pay : payments) {
			paysList.add(pay);
		}
		// Without a configured bill print scheme, only a toast is shown and nothing is sent.
		if (PrintSchemeDBUtils.queryBill(dbHelper).size() == 0) {
			showToast(getResources().getString(R.string.no_set_bill_printer));
		} else {
			showMessageRes(R.string.sending_request);
			PrintFlows.lateCheckout(table, table.order_info, orderItems, billingInfo,
					paysList, tables)
			          .subscribe(new ResponseSubscriber<ResponseSuccess>() {
				          // The success tip appears only when the print flow completes.
				          @Override public void onCompleted() {
					          super.onCompleted();
					          showTipRes(R.string.print_success);
				          }

				          @Override public void onError(Throwable e) {
					          super.onError(e);
					          showTitle(e.getMessage());
				          }
			          });
		}
	}
}
