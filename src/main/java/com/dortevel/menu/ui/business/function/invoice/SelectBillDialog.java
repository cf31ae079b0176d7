/*
 * Lets the user browse a paged server list of bills, filtered by today-only, table and order text,
 * and toggle bills into a selection that is returned to the caller. Two adapters share the one
 * selectedBills list: the check adapter marks which loaded bills are chosen, and the delete
 * adapter lists the choice and reports removals. Each change to the selection refreshes both
 * adapters and the totals. loadBills pages by untilId, the id of the last bill received, and a
 * search resets it to 0 so the list is rebuilt from the first page.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.InvoiceSelectBillRequest;
import com.dortevel.menu.model.cloud.function.InvoiceSelectBillResponse;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.business.adapter.InvoiceBillCheckAdapter;
import com.dortevel.menu.ui.business.adapter.InvoiceBillDeleteAdapter;

import java.util.ArrayList;

/**
 * 选择账单dialog
 */
public class SelectBillDialog extends PopupActivity {

	/**
	 * Serves as the extra key both for the incoming selection and for the returned result.
	 */
	private static final String EXTRA_BILLS = "BILLS";

	/**
	 * The number of bills requested per page; a reply shorter than this ends paging.
	 */
	private static final int PAGE_SIZE = 30;

	private View loadingLayout;

	private TextView loadingMsg;

	private ImageView loadingImage;

	private View netFailedLayout;

	private TextView tvNetFailed;

	private CheckBox cbIsToday;

	private EditText etTable;

	private EditText etOrder;

	private TextView tvBillCount;

	private TextView tvAmount;

	private PullToRefreshListView lvTableBill;

	private InvoiceBillCheckAdapter billAdapter;

	/**
	 * Lists the chosen bills with delete controls and reads the same selectedBills instance as
	 * billAdapter.
	 */
	private InvoiceBillDeleteAdapter tmpAdapter;

	/**
	 * Holds the bills loaded so far across pages, and is cleared when a first page (untilId 0)
	 * arrives.
	 */
	private ArrayList<InvoiceSelectBillResponse.InvoiceBillItem> tableBills = new ArrayList<InvoiceSelectBillResponse.InvoiceBillItem>();

	/** 已选择的账单列表 */
	private ArrayList<InvoiceSelectBillResponse.InvoiceBillItem> selectedBills = new ArrayList<InvoiceSelectBillResponse.InvoiceBillItem>();

	/** 加载列表开始id */
	private int untilId = 0;

	/**
	 * The list travels as a Serializable extra and is read back by getBillsFromIntent.
	 */
	public static Intent newIntent(ArrayList<InvoiceSelectBillResponse.InvoiceBillItem> selectedBills) {
		Intent i = new Intent(ZimeApp.getInstance(), SelectBillDialog.class);
		i.putExtra(EXTRA_BILLS, selectedBills);
		return i;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<InvoiceSelectBillResponse.InvoiceBillItem> getBillsFromIntent(Intent i) {
		// Returns whatever the extra holds, under an unchecked cast.
		return (ArrayList<InvoiceSelectBillResponse.InvoiceBillItem>)i.getSerializableExtra(EXTRA_BILLS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initViews, because the adapters are built around this list instance.
		selectedBills = getBillsFromIntent(getIntent());

		setContentView(R.layout.business_invoice_select_bill);

		setTitle(R.string.select_payment_bill);

		initViews();
		// The first load uses the full loading layout, while later loads use the message overlay.
		loadBills(false);
	}

	private void initViews() {
		loadingLayout = findViewById(R.id.loading_layout);
		loadingMsg = (TextView)findViewById(R.id.loading_msg);
		loadingImage = (ImageView)findViewById(R.id.loading_image);
		netFailedLayout = findViewById(R.id.rl_net_failed);
		tvNetFailed = (TextView)findViewById(R.id.tv_net_failed);
		cbIsToday = (CheckBox)findViewById(R.id.cb_is_today);
		// The today-only filter starts switched on.
		cbIsToday.setChecked(true);
		etTable = (EditText)findViewById(R.id.et_table);
		etOrder = (EditText)findViewById(R.id.et_order);

		tvBillCount = (TextView)findViewById(R.id.tv_bill_count);
		tvAmount = (TextView)findViewById(R.id.tv_amount);
		// Shows the count and paid sum of the incoming selection before any bill list has loaded.
		updateTotals();

		Button btnConfirm = (Button)findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(ConfirmClickListener.create(this));

		lvTableBill = (PullToRefreshListView)findViewById(R.id.lv_table_bill);
		// Only pulling from the end, which loads the next page, is enabled, and the mode is set
		// back to this whenever a first page arrives.
		lvTableBill.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ListView lvTmpBill = (ListView)findViewById(R.id.lv_selected_bills);

		billAdapter = new InvoiceBillCheckAdapter(this, tableBills, selectedBills);
		tmpAdapter = new InvoiceBillDeleteAdapter(this, selectedBills);
		tmpAdapter.setListener(SelectedBillRemoveListener.create(this));

		lvTableBill.setAdapter(billAdapter);
		lvTmpBill.setAdapter(tmpAdapter);

		lvTableBill.setOnRefreshListener(RefreshListener.create(this));
		lvTableBill.setOnItemClickListener(BillItemClickListener.create(this));

		findViewById(R.id.btn_search).setOnClickListener(SelectBillSearchClickListener.create(this));
	}

	void onConfirmClick(View v) {
		Intent i = new Intent();
		i.putExtra(EXTRA_BILLS, selectedBills);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * The position indexes selectedBills as reported by the delete adapter.
	 */
	void removeSelectedBill(int position) {
		selectedBills.remove(position);
		billAdapter.notifyDataSetChanged();
		tmpAdapter.notifyDataSetChanged();
		updateTotals();
	}

	void onPullRefresh(PullToRefreshBase refreshView) {
		loadBills(true);
	}

	final void onBillItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's item positions are one higher than the tableBills indexes, so one is
		// subtracted before the lookup.
		position -= 1;
		InvoiceSelectBillResponse.InvoiceBillItem bill = tableBills.get(position);
		// billAdapter decides whether the bill is already chosen. If it is, the first equal entry
		// is removed, and the break stops the for-each before the modified list would throw
		// ConcurrentModificationException.
		if (!billAdapter.isSelected(position)) {
			selectedBills.add(bill);
		} else {
			for (InvoiceSelectBillResponse.InvoiceBillItem selectedBill : selectedBills) {
				if (bill.equals(selectedBill)) {
					selectedBills.remove(selectedBill);
					break;
				}
			}
		}
		billAdapter.notifyDataSetChanged();
		tmpAdapter.notifyDataSetChanged();
		updateTotals();
	}

	void onSearchClicked(View v) {
		// Resetting the cursor makes the filtered result replace the list instead of being
		// appended to it.
		untilId = 0;
		loadBills(true);
	}

	private void updateTotals() {
		float totalPaid = 0;
		for (InvoiceSelectBillResponse.InvoiceBillItem bill : selectedBills) {
			// Sums proceeds, not total, matching the paid amount the invoicing form prefills.
			totalPaid += bill.proceeds;
		}

		tvBillCount.setText(String.valueOf(selectedBills.size()));
		tvAmount.setText(MoneyFormatter.format(totalPaid));
	}

	private void showLoading(String msg) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingImage.setImageResource(R.drawable.loading_image);
		// The loading_image drawable is cast to AnimationDrawable and started.
		AnimationDrawable animation = (AnimationDrawable)loadingImage.getDrawable();
		animation.start();
		loadingMsg.setText(msg);
	}

	private void hideLoading() {
		// Returns early when the layout is already hidden, so repeated calls do nothing.
		if (loadingLayout.getVisibility() == View.GONE) {
			return;
		}
		loadingLayout.setVisibility(View.GONE);
		loadingImage.clearAnimation();
	}

	private void showBillList() {
		netFailedLayout.setVisibility(View.GONE);
		lvTableBill.setVisibility(View.VISIBLE);
	}

	private void showNetError(String errorText) {
		netFailedLayout.setVisibility(View.VISIBLE);
		lvTableBill.setVisibility(View.GONE);
		tvNetFailed.setText(errorText);
	}

	/**
	 * 请求账单列表
	 */
	private void loadBills(final boolean isRefresh) {
		// Refreshes and searches show a message overlay over the list, while the first load shows
		// the loading layout.
		if (isRefresh) {
			showMessageResource(R.string.net_in_get);
		} else {
			showLoading(getString(R.string.net_in_get));
		}
		// 账单列表请求参数
		int isToday = 0;
		// The today filter is sent as 1 when checked and 0 otherwise.
		if (cbIsToday.isChecked()) {
			isToday = 1;
		}
		String tableName = etTable.getText().toString();
		String orderSn = etOrder.getText().toString();

		// 数据请求
		new InvoiceSelectBillRequest(PAGE_SIZE).setUntilId(untilId).setIsToday(isToday).setTableFilter(tableName).setOrderFilter(orderSn)
				.execute(new PostTask.OnPostListener() {
					@Override
					public void onSuccess(Response response) {
						// Ends the pull animation before the reply is handled, whatever its
						// outcome.
						lvTableBill.onRefreshComplete();
						if (response.isSuccess()) {
							if (isRefresh) {
								dismissMessage();
							} else {
								hideLoading();
							}
							InvoiceSelectBillResponse invoiceBillResponse = (InvoiceSelectBillResponse)response;
							// An empty first page shows the empty-data text in place of the list.
							if (invoiceBillResponse.bills.size() == 0 && untilId == 0) {
								showNetError(getString(R.string.net_data_empty));
							} else {
								// A first page replaces the loaded bills and restores paging that
								// an earlier short page may have disabled.
								if (untilId == 0) {
									tableBills.clear();
									lvTableBill.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}

								tableBills.addAll(invoiceBillResponse.bills);
								billAdapter.notifyDataSetChanged();

								int addSize = invoiceBillResponse.bills.size();
								if (addSize > 0) {
									// Advances the cursor to the last received id. A page ending
									// with id 812 makes the next request ask for bills until 812;
									// an empty page leaves the cursor unchanged.
									untilId = invoiceBillResponse.bills.get(addSize - 1).id;
								}
								// With PAGE_SIZE 30, a reply of 12 bills means there is no next
								// page, so pulling is disabled.
								if (invoiceBillResponse.bills.size() < PAGE_SIZE) {
									// 无下一页
									lvTableBill.setMode(PullToRefreshBase.Mode.DISABLED);
								}
								showBillList();
							}
						} else {
							// A failed refresh keeps the current list and only shows the message,
							// while a failed first load swaps the list for the error layout.
							if (isRefresh) {
								hideMessageWithText(response.getMessage());
							} else {
								hideLoading();
								showNetError(response.getMessage());
							}
						}
					}

					@Override
					public void onFail(ResponseError error) {
						if (isRefresh) {
							hideMessageWithText(error.getMessage());
						} else {
							hideLoading();
							showNetError(error.getMessage());
						}
						lvTableBill.onRefreshComplete();
					}
				});
	}
}
