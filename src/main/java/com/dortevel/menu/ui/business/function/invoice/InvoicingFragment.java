/*
 * Collects an invoice: the user picks bills in SelectBillDialog, the fragment shows their serial
 * numbers and summed amounts, and an on-screen keypad edits the invoice amount before
 * submitInvoice posts the bill ids, amount and remark. selectedBills is the shared state: it is
 * sent to the dialog, replaced by the dialog's result, and gates both keypad input and submission.
 * The inflated view is held in contentView and handed to the ProgressFragment container only in
 * onActivityCreated. A successful server reply finishes the hosting activity.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.InvoiceCreateRequest;
import com.dortevel.menu.model.cloud.function.InvoiceSelectBillResponse;
import com.dortevel.menu.ui.ProgressFragment;

import java.util.ArrayList;

/**
 * 开票fragment
 */
public class InvoicingFragment extends ProgressFragment {
	/**
	 * Matched in onActivityResult to recognise the result of the bill selection dialog.
	 */
	private static final int REQUEST_SELECT_BILL = 101;

	private View contentView;

	private TextView tvBillSn;

	private TextView tvConsumeAmount;

	private TextView tvPaidAmount;

	private EditText etInvoiceAmount;

	private EditText etRemark;

	/**
	 * Starts empty, so the keypad and submit checks see no selection until the dialog returns one.
	 * onActivityResult replaces this reference rather than filling it.
	 */
	private ArrayList<InvoiceSelectBillResponse.InvoiceBillItem> selectedBills = new ArrayList<InvoiceSelectBillResponse.InvoiceBillItem>();

	public static InvoicingFragment newInstance() {
		return new InvoicingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired here, but it is attached through setContentView in
		// onActivityCreated; the returned view comes from the superclass.
		contentView = inflater.inflate(R.layout.business_invoice_release, container, false);
		initViews(contentView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(contentView);
		setContentShown(true);
	}

	private void initViews(View v) {
		tvBillSn = (TextView)v.findViewById(R.id.tv_bill_sn);
		tvConsumeAmount = (TextView)v.findViewById(R.id.tv_consume_amount);
		tvPaidAmount = (TextView)v.findViewById(R.id.tv_paid_amount);
		etInvoiceAmount = (EditText)v.findViewById(R.id.et_invoice_amount);
		etRemark = (EditText)v.findViewById(R.id.et_remark);
		((TextView)v.findViewById(R.id.tv_username)).setText(UserInfo.getUserName());
		// The soft keyboard is suppressed and hidden again whenever the field gains focus, so the
		// amount is edited only through the on-screen keypad.
		ViewClicks.disableSoftInput(etInvoiceAmount);
		etInvoiceAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ViewClicks.hideSoftInput(getActivity());
				}
			}
		});

		tvBillSn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current selection is passed in so the dialog opens with those bills already
				// chosen.
				startActivityForResult(SelectBillDialog.newIntent(selectedBills), REQUEST_SELECT_BILL);
			}
		});
		v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitInvoice();
			}
		});
		// All keys, including the quick-add amounts and delete, share one handler that switches on
		// the view id.
		int[] ids = {
				R.id.btn_50, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_100, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_200, R.id.btn_7,
				R.id.btn_8, R.id.btn_9, R.id.btn_00, R.id.btn_0, R.id.btn_point, R.id.iv_del
		};
		for (int i = 0; i < ids.length; i++) {
			v.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNumberKeyClick(v);
				}
			});
		}
	}

	private void onNumberKeyClick(View v) {
		// Any key press is refused with a hint until at least one bill has been chosen.
		if (selectedBills == null || selectedBills.isEmpty()) {
			showToastRes(R.string.toast_please_select_one_bill);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_50:
			addQuickAmount(50);
			break;
		case R.id.btn_100:
			addQuickAmount(100);
			break;
		case R.id.btn_200:
			addQuickAmount(200);
			break;
		case R.id.btn_1:
		case R.id.btn_2:
		case R.id.btn_3:
		case R.id.btn_4:
		case R.id.btn_5:
		case R.id.btn_6:
		case R.id.btn_7:
		case R.id.btn_8:
		case R.id.btn_9:
		case R.id.btn_0:
			// A lone "0" is replaced rather than extended by routing the digit through
			// addQuickAmount: "0" with key 7 becomes 0 + 7 = 7.0f, shown as "7.0".
			if (etInvoiceAmount.getText().toString().equals("0")) {
				addQuickAmount(Integer.valueOf(((Button)v).getText().toString()));
			} else {
				appendInput(((Button)v).getText().toString());
			}
			break;
		case R.id.btn_00:
			// "00" is accepted only after something has been typed, so an empty field cannot start
			// with zeros.
			if (etInvoiceAmount.getText().length() > 0) {
				appendInput("00");
			}
			break;
		case R.id.btn_point:
			Editable amountBeforePoint = etInvoiceAmount.getText();
			// A point on an empty field gives "0.", and a second point is ignored.
			if (amountBeforePoint.length() == 0) {
				appendInput("0.");
			} else if (!amountBeforePoint.toString().contains(".")) {
				appendInput(".");
			}
			break;
		case R.id.iv_del:
			Editable amountToShorten = etInvoiceAmount.getText();
			if (amountToShorten.length() > 0) {
				// Removes only the last character.
				amountToShorten.delete(amountToShorten.length() - 1, amountToShorten.length());
			}
			break;
		}
	}

	private void appendInput(String value) {
		Editable input = etInvoiceAmount.getText();
		String s = input.toString();
		int indexOfPoint = s.indexOf(".");
		// Limits input to two digits after the point. For "12.3" (length 4, point at index 2),
		// appending "4" gives 4 + 1 - 2 = 3 and is allowed. For "12.34", appending "5" gives 5 + 1
		// - 2 = 4 and is refused with a hint.
		if (indexOfPoint >= 0 && s.length() + value.length() - indexOfPoint > 3) {
			showToastRes(R.string.toast_after_decimal_point_only_two);
			return;
		}
		// The combined text must also pass OrderModel.isValidNumber, or the key is silently
		// dropped.
		if (OrderModel.getInstance().isValidNumber(input.toString() + value)) {
			input.append(value);
		}
	}

	private void addQuickAmount(int value) {
		Editable input = etInvoiceAmount.getText();
		// The field is parsed as a float, with empty read as 0, and the quick amount is added:
		// "12.5" plus 50 gives 62.5f, written back as "62.5".
		float f = Float.valueOf((input.length() == 0 ? "0" : input.toString())) + value;
		String newData = String.valueOf(f);
		if (OrderModel.getInstance().isValidNumber(newData)) {
			etInvoiceAmount.setText(newData);
			// Moves the cursor to the end after the text is replaced, so later digits append.
			etInvoiceAmount.setSelection(newData.length());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_BILL) {
			// The dialog's result replaces the whole selection, including when the user removed
			// every bill.
			selectedBills = SelectBillDialog.getBillsFromIntent(data);

			StringBuilder sBillSns = new StringBuilder();
			float consumeAmount = 0;
			float paidAmount = 0;
			// Builds a comma-separated list of serial numbers and sums total into the consumed
			// amount and proceeds into the paid amount. The trailing comma is trimmed below; an
			// empty selection gives "" and zero amounts.
			for (InvoiceSelectBillResponse.InvoiceBillItem bill : selectedBills) {
				sBillSns.append(bill.sn).append(",");
				consumeAmount += bill.total;
				paidAmount += bill.proceeds;
			}
			String billSns = sBillSns.length() == 0 ? "" : sBillSns.substring(0, sBillSns.length() - 1);

			tvBillSn.setText(billSns);
			tvConsumeAmount.setText(MoneyFormatter.format(consumeAmount));
			tvPaidAmount.setText(MoneyFormatter.format(paidAmount));
			// The invoice amount is prefilled with the formatted paid amount, overwriting anything
			// typed earlier.
			etInvoiceAmount.setText(MoneyFormatter.format(paidAmount));
		}
	}

	/**
	 * 提交开票
	 */
	private void submitInvoice() {
		if (selectedBills == null || selectedBills.isEmpty()) {
			showToastRes(R.string.toast_please_select_one_bill);
			return;
		}
		String paidAmount = etInvoiceAmount.getText().toString();
		float f;
		if (TextUtils.isEmpty(paidAmount)) {
			f = 0;
		} else {
			f = Float.valueOf(paidAmount);
		}
		// Empty input is treated as 0, and any amount below 0.001 counts as missing.
		if (f < 0.001F) {
			showToastRes(R.string.toast_please_input_invoice_amount);
			return;
		}
		String remark = etRemark.getText().toString();

		// Only bill ids are sent; the amount sent is the parsed float f, not the text.
		ArrayList<Integer> billIds = new ArrayList<Integer>();
		for (InvoiceSelectBillResponse.InvoiceBillItem bill : selectedBills) {
			billIds.add(bill.id);
		}

		showMessageRes(R.string.net_in_commit);
		// On a successful response the hosting activity is finished. A failed response or a
		// network failure shows its message through showTitle and leaves the form as it is.
		new InvoiceCreateRequest(billIds, f).setRemark(remark).execute(new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					Activity activity = getActivity();
					// getActivity returns null if the fragment was detached before the reply
					// arrived.
					if (activity != null) {
						activity.finish();
					}
				} else {
					showTitle(response.getMessage());
				}
			}

			@Override
			public void onFail(ResponseError error) {
				showTitle(error.getMessage());
			}
		});

	}
}
