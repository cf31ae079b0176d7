/*
 * Confirmation dialog activity whose title, hint and placement come from intent extras built by
 * createIntent. onCreate either centres the window or shifts it 50 dp on x. It blocks closing by
 * an outside touch and overrides the layout texts only with non-empty extras. Confirm returns
 * RESULT_OK; any other view routed to onClick closes without setting a result.
 */
package com.dortevel.menu.ui.dialog;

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

public class ConfirmActivity extends RightWrapDialog {
	/**
	 * These key names are read in onCreate, and createIntent writes the same literal strings, so
	 * the two must change together.
	 */
	public String titleKey = "title";
	public String hintKey = "hint";
	public String isCenterKey = "isCenter";

	private TextView title;
	private TextView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isCenter = getIntent().getBooleanExtra(isCenterKey, false);
		if (isCenter) {
			getWindow().setGravity(Gravity.CENTER);
		} else {
			// Without isCenter, the window keeps its gravity and gets a 50 dp x offset, converted
			// to pixels for the device density.
			getWindow().getAttributes().x = DensityUtils.dpToPx(this, 50.0F);
		}
		setFinishOnTouchOutside(false);
		setContentView(R.layout.setting_confirm_layout);
		title = (TextView) findViewById(R.id.title);
		hint = (TextView) findViewById(R.id.hint);
		String titleStr = getIntent().getStringExtra(titleKey);
		String hintStr = getIntent().getStringExtra(hintKey);
		// An empty or missing title or hint keeps the text defined in the layout.
		if (!TextUtils.isEmpty(titleStr)) {
			title.setText(titleStr);
		}
		if (!TextUtils.isEmpty(hintStr)) {
			if(isCenter){
				hint.setGravity(Gravity.CENTER);
			}
			hint.setText(hintStr);
		}
	}

	/**
	 * Sets no isCenter extra, so onCreate reads false and applies the 50 dp offset.
	 */
	public static Intent createIntent(Context context, String title, String hint) {
		Intent intent = new Intent(context, ConfirmActivity.class);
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
		Intent intent = new Intent(context, ConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("isCenter", isCenter);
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
			default:
				finish();
				break;
		}
	}
}
