/*
 * Offers a choice of serving mode with an optional title. The chosen mode is returned as an
 * integer extra with RESULT_OK, and close finishes with no result.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class ServeModeDialog extends BaseActivity {
	
	private static final String EXTRA_TITLE = "TITLE";

	private TextView titleView;
	
	/**
	 * The title is optional. Null or empty keeps the layout's own text.
	 */
	public static Intent createIntent(Context context, String title) {
		Intent intent = new Intent(context, ServeModeDialog.class);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_order_serve_mode_dialog);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	/**
	 * 点击监听事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
            // Closing sets no result, so the caller receives RESULT_CANCELED and no serveMode.
            case R.id.tv_close:
                // 点击关闭按钮，此页面消失
                finish();
                break;
            case R.id.tv_now:
                finishWithServeMode(0);
                break;
            case R.id.tv_wait:
                finishWithServeMode(1);
                break;
            case R.id.tv_urgent:
                finishWithServeMode(2);
                break;
		}
	}
	
	/**
	 * Codes: tv_now gives 0, tv_wait gives 1 and tv_urgent gives 2, returned under "serveMode".
	 */
	private void finishWithServeMode(int serveMode) {
		// 返回所选的上菜方式
		Intent data = new Intent().putExtra("serveMode", serveMode);
		setResult(RESULT_OK, data);
		finish();
	}
	
}
