/*
 * Overlay dialog for editing a minimum delivery order amount and a delivery fee. inflate attaches
 * its layout to the given parent, sets the title and makes the close button dismiss the dialog;
 * setStartPrice and setFee prefill the two inputs. On confirm, both inputs are parsed and handed
 * to the FeeConfirmListener only when both hold valid numbers; otherwise a toast is shown.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;

/**
 * 编辑起送价和配送费的对话框
 */
public class DeliveryFeeDialog extends BaseOverlayView {
	private EditText startPriceInput;
	private EditText feeInput;

	public DeliveryFeeDialog(OverlayHost host) {
		super(host);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// With a non-null parent and no attach flag, inflate attaches the layout to parent and
		// returns parent itself, so the lookups below search all of parent.
		View contentView = inflater.inflate(R.layout.takeout_setting_edit_delivery_fee, parent);

		DialogTitleBar titleBar = (DialogTitleBar) contentView.findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.title_start_delivery_price_and_delivery_fee);
		titleBar.setOnCloseListener(v -> onCloseClicked(v));

		startPriceInput = (EditText) contentView.findViewById(R.id.et_start_delivery_price);
		feeInput = (EditText) contentView.findViewById(R.id.et_delivery_fee);
	}

	private void onCloseClicked(View arg) {
		dismiss();
	}

	public void setStartPrice(float value) {
		startPriceInput.setText(MoneyFormatter.format(value));
	}

	public void setFee(float value) {
		feeInput.setText(MoneyFormatter.format(value));
	}

	/**
	 * Null stands for invalid input: an empty field or text that Float.parseFloat rejects, such as
	 * "abc", gives null, while "12.5" gives 12.5f.
	 */
	public Float getStartPrice() {
		Float result = null;
		String input = startPriceInput.getText().toString();
		if (!TextUtils.isEmpty(input)) {
			try {
				result = Float.parseFloat(input);
			} catch (NumberFormatException e) {}
		}
		return result;
	}

	private Float getFee() {
		Float result = null;
		String input = feeInput.getText().toString();
		if (!TextUtils.isEmpty(input)) {
			try {
				result = Float.parseFloat(input);
			} catch (NumberFormatException e) {}
		}
		return result;
	}

	public void setConfirmListener(FeeConfirmListener listener) {
		// getView() must already hold the inflated view, so call this after inflate; calling it
		// again replaces the earlier listener.
		getView().findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClicked(listener, v));
	}

	private void onConfirmClicked(FeeConfirmListener listener, View arg) {
		if (isInputValid()) {
			Float price = getStartPrice();
			Float fee = getFee();
			// isInputValid has just checked both values for null, so unboxing them into the float
			// parameters cannot throw.
			listener.onConfirm(price, fee);
		} else {
			ToastUtils.showShortToast(R.string.toast_delivery_scheme_should_not_be_null);
		}
	}

	private boolean isInputValid() {
		return getStartPrice() != null && getFee() != null;
	}

	public static interface FeeConfirmListener {
		void onConfirm(float startPrice, float deliveryFee);
	}
}
