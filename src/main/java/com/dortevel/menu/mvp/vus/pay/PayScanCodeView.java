/*
 * Drives the scan-code payment dialog, which shows one of eight status panels at a time: waiting
 * for a scan, scanned code, connect failure, password input, revoking, success, payment failure
 * and query failure. inflate sets the content layout and binds every widget field once, and every
 * other method reads those fields, so they need inflate to have run first. A caller moves the
 * dialog between states with the show methods, sets the amount and theme, and hooks button clicks
 * either through this package's click adapters, which forward the clicked View to a ValueCallback,
 * or through Observables built by ViewClicks.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;

import rx.Observable;

public class PayScanCodeView extends DialogView {

	/**
	 * Panel and widget references are null until bindViews runs and are not reassigned after it.
	 */
	private LinearLayout waitingScanLayout;
	private LinearLayout scanningCodeLayout;
	private TextView amountText;
	private ImageView codeImage;
	private TextView codeText;
	private Button dismissButton;
	private Button reconnectButton;
	private LinearLayout connectFailLayout;
	private Button revokeButton;
	private LinearLayout inputPwdLayout;
	private LinearLayout revokingLayout;
	private Button confirmButton;
	private LinearLayout paySuccessLayout;
	private Button cancelButton;
	private Button repayButton;
	private LinearLayout payFailedLayout;
	private View queryFailView;
	private View queryConfirmView;
	private TextView failTypeText;
	private TextView reasonText;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		// The parent inflates first, then the dialog body is set, and bindViews runs last so its
		// lookups search the content just placed.
		super.inflate(inflater, container);
		setContentLayout(R.layout.bill_pay_scan_code_dialog);
		bindViews(getView());
	}

	/**
	 * Runs once from inflate; every other method assumes these fields are already set.
	 */
	private void bindViews(View rootView) {
		// Each cast throws ClassCastException if the layout declares a different widget type for
		// that id; queryFailView and queryConfirmView stay plain Views, so any widget type fits
		// there.
		amountText = ((TextView) rootView.findViewById(R.id.tv_amount));
		waitingScanLayout = ((LinearLayout) rootView.findViewById(R.id.ll_waiting_scan));
		scanningCodeLayout = ((LinearLayout) rootView.findViewById(R.id.ll_scanning_code));
		codeImage = ((ImageView) rootView.findViewById(R.id.iv_code));
		codeText = ((TextView) rootView.findViewById(R.id.tv_code));
		connectFailLayout = ((LinearLayout) rootView.findViewById(R.id.ll_connect_fail));
		dismissButton = ((Button) rootView.findViewById(R.id.btn_dismiss));
		reconnectButton = ((Button) rootView.findViewById(R.id.btn_reconnect));
		inputPwdLayout = ((LinearLayout) rootView.findViewById(R.id.ll_input_pwd));
		revokeButton = ((Button) rootView.findViewById(R.id.btn_revoke));
		revokingLayout = ((LinearLayout) rootView.findViewById(R.id.ll_revoking));
		paySuccessLayout = ((LinearLayout) rootView.findViewById(R.id.ll_pay_successful));
		confirmButton = ((Button) rootView.findViewById(R.id.btn_confirm));
		payFailedLayout = ((LinearLayout) rootView.findViewById(R.id.ll_pay_failed));
		failTypeText = (TextView) rootView.findViewById(R.id.tv_fail_type);
		reasonText = (TextView) rootView.findViewById(R.id.tv_reason);
		cancelButton = ((Button) rootView.findViewById(R.id.btn_cancel));
		repayButton = ((Button) rootView.findViewById(R.id.btn_repay));
		queryFailView = rootView.findViewById(R.id.ll_query_fail);
		queryConfirmView = rootView.findViewById(R.id.btn_query_confirm);
	}

	public void setAmount(float amount) {
		// The customer display gets the TextView's text rather than the raw float, so it shows the
		// same formatted string; setText must therefore run first, and an amount of 12.5 reaches
		// both places as whatever MoneyFormatter.format returns for it.
		amountText.setText(MoneyFormatter.format(amount));
		CustomerDisplayWriter.show(CustomerDisplayType.Receive, amountText.getText().toString());
	}

	public void applyTheme(int themeColor) {
		// Matches the exact ARGB int of Color.BLUE or Color.GREEN; any other value, such as
		// Color.RED, falls to default and leaves the current styling untouched. In both themes the
		// action buttons get a solid background, while dismiss and cancel get a stroke background
		// with text in the theme color.
		switch (themeColor) {
			case Color.BLUE:
				setTitleColor(ResourceUtils.getColor(R.color.vivid_blue));
				reconnectButton.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				revokeButton.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				confirmButton.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				reconnectButton.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				repayButton.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				queryConfirmView.setBackgroundResource(R.drawable.btn_blue_solid_round_corner_selector);
				dismissButton.setBackgroundResource(R.drawable.btn_blue_stroke_selector);
				cancelButton.setBackgroundResource(R.drawable.btn_blue_stroke_selector);
				dismissButton.setTextColor(ResourceUtils.getColor(R.color.vivid_blue));
				cancelButton.setTextColor(ResourceUtils.getColor(R.color.vivid_blue));
				break;
			case Color.GREEN:
				setTitleColor(ResourceUtils.getColor(R.color.strong_green));
				reconnectButton.setBackgroundResource(R.drawable.btn_green_solid_selector);
				revokeButton.setBackgroundResource(R.drawable.btn_green_solid_selector);
				confirmButton.setBackgroundResource(R.drawable.btn_green_solid_selector);
				reconnectButton.setBackgroundResource(R.drawable.btn_green_solid_selector);
				repayButton.setBackgroundResource(R.drawable.btn_green_solid_selector);
				queryConfirmView.setBackgroundResource(R.drawable.btn_green_solid_selector);
				dismissButton.setBackgroundResource(R.drawable.btn_green_stroke_selector);
				cancelButton.setBackgroundResource(R.drawable.btn_green_stroke_selector);
				dismissButton.setTextColor(ResourceUtils.getColor(R.color.strong_green));
				cancelButton.setTextColor(ResourceUtils.getColor(R.color.strong_green));
				break;
			default:
				break;
		}
	}

	public boolean isWaitingScanShown() {
		// Every show method sets this panel GONE except showWaitingScan, so after any show call
		// this is true only if showWaitingScan was the last one.
		return waitingScanLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Each show method writes the visibility of all eight panels, leaving exactly one VISIBLE, so
	 * the outcome does not depend on the state before the call.
	 */
	public void showWaitingScan() {
		waitingScanLayout.setVisibility(View.VISIBLE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		// The waiting, success and both failure screens reset the title to the primary style;
		// showQueryFail leaves the title style as it was.
		setTitleStylePrimary();
	}

	public void showScanCode(String code, Bitmap codeBitmap) {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.VISIBLE);
		connectFailLayout.setVisibility(View.GONE);
		// The code string and its image are written on each call, replacing whatever the previous
		// scan showed.
		codeText.setText(code);
		codeImage.setImageBitmap(codeBitmap);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		// The scanned-code, password and revoking states call ensureProgressViewInflated instead
		// of resetting the title style.
		ensureProgressViewInflated();
	}

	public void showPwdInput() {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.VISIBLE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		ensureProgressViewInflated();
	}

	public void showRevoking() {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.VISIBLE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		ensureProgressViewInflated();
	}

	public void showPaySuccess() {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.VISIBLE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		setTitleStylePrimary();
	}

	public void showConnectFail(String reason) {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.VISIBLE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		queryFailView.setVisibility(View.GONE);
		// Connect and pay failures share failTypeText and reasonText; only the header string
		// resource and the visible panel differ, so the latest call's reason replaces the earlier
		// one.
		failTypeText.setText(R.string.connecting_failed);
		reasonText.setText(reason);
		setTitleStylePrimary();
	}

	public void showPayFailed(String reason) {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.VISIBLE);
		queryFailView.setVisibility(View.GONE);
		failTypeText.setText(R.string.toast_pay_failed);
		reasonText.setText(reason);
		setTitleStylePrimary();
	}

	public void showQueryFail() {
		waitingScanLayout.setVisibility(View.GONE);
		scanningCodeLayout.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.GONE);
		inputPwdLayout.setVisibility(View.GONE);
		revokingLayout.setVisibility(View.GONE);
		paySuccessLayout.setVisibility(View.GONE);
		payFailedLayout.setVisibility(View.GONE);
		// Unlike the other states, this one changes no text and no title style.
		queryFailView.setVisibility(View.VISIBLE);
	}

	public void setOnConfirmClick(ValueCallback<View> callback) {
		// setOnClickListener keeps a single listener per view, so calling any of these setters
		// again replaces the earlier callback rather than adding a second one.
		confirmButton.setOnClickListener(ConfirmClickAdapter.of(callback));
	}

	public void setOnCancelClick(ValueCallback<View> callback) {
		cancelButton.setOnClickListener(CancelClickAdapter.of(callback));
	}

	public void setOnRepayClick(ValueCallback<View> callback) {
		repayButton.setOnClickListener(RepayClickAdapter.of(callback));
	}

	public void setOnRevokeClick(ValueCallback<View> callback) {
		revokeButton.setOnClickListener(RevokeClickAdapter.of(callback));
	}

	/**
	 * Binds the query-failure confirm view, not confirmButton, which setOnConfirmClick uses.
	 */
	public void onConfirmClick(ValueCallback<View> callback) {
		queryConfirmView.setOnClickListener(QueryConfirmClickAdapter.of(callback));
	}

	/**
	 * Clicks on dismissButton come back as an Observable from ViewClicks, while cancelButton is
	 * wired separately through setOnCancelClick.
	 */
	public Observable<Void> onCancelClick() {
		return ViewClicks.clicks(dismissButton);
	}

	/**
	 * Reconnect clicks are exposed only as an Observable; this class has no callback setter for
	 * reconnectButton.
	 */
	public Observable<Void> reconnectClicks() {
		return ViewClicks.clicks(reconnectButton);
	}
}
