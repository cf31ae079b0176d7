/*
 * Overlay dialog that edits one distance-based delivery scheme, or builds a new one when
 * constructed with a null scheme. inflate looks up the inputs, attaches number watchers and
 * prefills the fields from the given scheme. On confirm, the free-delivery amount is checked first
 * when its checkbox is ticked, then distance, fee and minimum amount; if all parse, buildScheme
 * writes them into the scheme and the confirm callback receives it, otherwise a toast names the
 * first bad field.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.util.NumberInputWatcher;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.ZimeCheckBox;

/**
 * 外卖设置 - 编辑配送方案
 * 
 */
public class DeliverySchemeDialog extends BaseOverlayView {
	private EditText startPriceInput;
	private EditText feeInput;
	private EditText maxDistanceInput;
	private ZimeCheckBox fullFreeCheckBox;
	private EditText fullFreeAmountInput;
	private Button deleteButton;
	private Button confirmButton;

	/**
	 * Null means a new scheme; buildScheme creates one on first confirm and from then on updates
	 * that same object, so an instance passed to the constructor is changed in place.
	 */
	private DeliverySchemeBean scheme;

	public DeliverySchemeDialog(OverlayHost overlay, @Nullable DeliverySchemeBean scheme) {
		super(overlay);
		this.scheme = scheme;
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		View contentView = inflater.inflate(R.layout.takeout_setting_edit_delivery_scheme, parent);

		DialogTitleBar titleBar = (DialogTitleBar) contentView.findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.label_specify_distance);
		titleBar.setOnCloseListener(v -> onCloseClicked(v));

		startPriceInput = (EditText) contentView.findViewById(R.id.et_start_delivery_price);
		feeInput = (EditText) contentView.findViewById(R.id.et_delivery_fee);
		maxDistanceInput = (EditText) contentView.findViewById(R.id.et_max_distance);
		fullFreeCheckBox = (ZimeCheckBox) contentView.findViewById(R.id.checkbox_full_free);
		fullFreeAmountInput = (EditText) contentView.findViewById(R.id.et_full_free_amount);
		confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
		deleteButton = (Button) contentView.findViewById(R.id.btn_delete);

		// 设置EditText的输入内容检查
		NumberInputWatcher watcher = new NumberInputWatcher(maxDistanceInput, 1);
		// Distance, fee and minimum amount watchers get the argument 1, while the free-delivery
		// amount watcher gets 2 plus a minimum value of 1.
		maxDistanceInput.addTextChangedListener(watcher);

		watcher = new NumberInputWatcher(feeInput, 1);
		feeInput.addTextChangedListener(watcher);

		watcher = new NumberInputWatcher(startPriceInput, 1);
		startPriceInput.addTextChangedListener(watcher);

		watcher = new NumberInputWatcher(fullFreeAmountInput, 2);
		watcher.setMinValue(1);
		fullFreeAmountInput.addTextChangedListener(watcher);

		// Runs after the watchers are attached, so the prefilled text also passes through them.
		fillFields();
	}

	private void onCloseClicked(View arg) {
		dismiss();
	}

	private void fillFields() {
		if (scheme != null) {
			// The delete button is made visible only for an existing scheme; for a new one it
			// keeps the layout's own visibility.
			deleteButton.setVisibility(View.VISIBLE);
			startPriceInput.setText(String.valueOf(MoneyFormatter.toDisplayNumber(scheme.min_subtotal)));
			feeInput.setText(String.valueOf(MoneyFormatter.toDisplayNumber(scheme.delivery_fee)));
			maxDistanceInput.setText(String.valueOf(MoneyFormatter.toDisplayNumber(scheme.distance)));
			fullFreeCheckBox.setChecked(scheme.free());
			if (scheme.free()) {
				// Unlike the other fields, free_subtotal is written as is, without
				// toDisplayNumber.
				fullFreeAmountInput.setText(String.valueOf(scheme.free_subtotal));
			}
		}
	}

	public void setDeleteListener(ValueCallback<View> callback) {
		// The callback receives the clicked delete button view; call this after inflate, when
		// deleteButton is set.
		deleteButton.setOnClickListener(callback::accept);
	}

	public void setConfirmListener(ValueCallback<DeliverySchemeBean> callback) {
		confirmButton.setOnClickListener(v -> onConfirmClicked(callback, v));
	}

	private void onConfirmClicked(ValueCallback callback, View arg) {
		boolean canPass = false;
		if (fullFreeCheckBox.isChecked()) {
			// A ticked checkbox requires a whole number in the free-delivery field; when unticked
			// that field is ignored, and buildScheme stores null for it.
			if (parseIntText(fullFreeAmountInput) != null) {
				canPass = true;
			} else {
				canPass = false;
				ToastUtils.showShortToast(R.string.toast_input_free_shipping_limit);
			}
		} else {
			canPass = true;
		}

		if (canPass) {
			if (isInputValid()) {
				callback.accept(buildScheme());
			} else if (parseFloatText(maxDistanceInput) == null) {
				ToastUtils.showShortToast(R.string.toast_input_correct_delivery_distance);
			} else if (parseFloatText(feeInput) == null) {
				ToastUtils.showShortToast(R.string.toast_input_correct_delivery_price);
			} else if (parseFloatText(startPriceInput) == null) {
				ToastUtils.showShortToast(R.string.toast_input_correct_start_delivery_price);
			}
		}
	}

	private boolean isInputValid() {
		return parseFloatText(startPriceInput) != null
				&& parseFloatText(feeInput) != null
				&& parseFloatText(maxDistanceInput) != null;
	}

	private Float parseFloatText(EditText editText) {
		String input = editText.getText().toString();
		return NumberUtils.parseFloat(input);
	}

	private Integer parseIntText(EditText editText) {
		String input = editText.getText().toString();
		return NumberUtils.parseInteger(input);
	}

	private DeliverySchemeBean buildScheme() {
		if (scheme == null) {
			scheme = new DeliverySchemeBean();
		}
		scheme.distance = parseFloatText(maxDistanceInput);
		scheme.delivery_fee = parseFloatText(feeInput);
		scheme.min_subtotal = parseFloatText(startPriceInput);
		// Fields are parsed again here; isInputValid already made the three floats non-null before
		// this is reached.
		scheme.free_subtotal = fullFreeCheckBox.isChecked() ? parseIntText(fullFreeAmountInput) : null;
		return scheme;
	}
}
