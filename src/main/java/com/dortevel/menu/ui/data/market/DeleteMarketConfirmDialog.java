/*
 * Shows a confirmation dialog whose title and hint come from intent extras built by createIntent.
 * It finishes with RESULT_OK only when the confirm button is pressed, while the close button
 * finishes with no result.
 */
package com.dortevel.menu.ui.data.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

@SuppressLint("InflateParams")
public class DeleteMarketConfirmDialog extends BaseActivity {

	private TextView titleView;
	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.setting_delete_confirm_layout);
		titleView = (TextView) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.hint);
		String title = getIntent().getStringExtra("title");
		String hint = getIntent().getStringExtra("hint");
		// Empty or absent extras keep the text set in the layout.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(hint)) {
			hintView.setText(hint);
		}
	}

	public static Intent createIntent(Context context, String title, String hint) {
		Intent intent = new Intent(context, DeleteMarketConfirmDialog.class);
		// SINGLE_TOP keeps a second launch from stacking another copy while one is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		return intent;
	}

	/**
	 * 点击确认或关闭按钮
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}
}
