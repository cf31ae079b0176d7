/*
 * Delete confirmation dialog activity built the same way as ConfirmActivity: extras from
 * createIntent set the title, hint and placement, and the window either centres or shifts 50 dp on
 * x. Outside touches do not close it. Confirm returns RESULT_OK, close finishes without a result,
 * and other views routed to onClick do nothing.
 */
package com.dortevel.menu.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.ui.RightWrapDialog;

/**
 * 确认删除
 */
@SuppressLint("InflateParams")
public class DeleteConfirmActivity extends RightWrapDialog {

	private TextView title;
	private TextView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The key here is "isGravityCenter", not "isCenter"; only the four-argument createIntent
		// sets it, and otherwise the value defaults to false.
		boolean isCenter = getIntent().getBooleanExtra("isGravityCenter", false);
		if (isCenter) {
			getWindow().setGravity(Gravity.CENTER);
		} else {
			getWindow().getAttributes().x = DensityUtils.dpToPx(this, 50.0F);
		}
		setFinishOnTouchOutside(false);
		setContentView(R.layout.setting_delete_confirm_layout);

		title = (TextView) findViewById(R.id.title);
		hint = (TextView) findViewById(R.id.hint);

		String titles = getIntent().getStringExtra("title");
		String hints = getIntent().getStringExtra("hint");

		if (!TextUtils.isEmpty(titles)) {
			title.setText(titles);
		}
		// An empty hint keeps the layout text, and centring of the hint is applied only when a
		// hint is given.
		if (!TextUtils.isEmpty(hints)) {
			if (isCenter) {
				hint.setGravity(Gravity.CENTER);
			}
			hint.setText(hints);
		}
	}

	public static Intent createIntent(Context context, String title, String hint) {
		Intent intent = new Intent(context, DeleteConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		return intent;
	}

	/**
	 * @param isCenter
	 *            是否居中
	 */
	public static Intent createIntent(Context context, String title, String hint, boolean isCenter) {
		Intent intent = new Intent(context, DeleteConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("isGravityCenter", isCenter);
		return intent;
	}

	/**
	 * 事件处理
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirm:
				setResult(RESULT_OK);
				finish();
				break;
			// Close finishes without setResult, so the caller gets the platform default
			// RESULT_CANCELED; execution then falls into the empty default branch.
			case R.id.close:
				finish();
			default:
				break;
		}
	}
}
