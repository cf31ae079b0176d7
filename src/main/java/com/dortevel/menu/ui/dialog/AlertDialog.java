/*
 * Activity shown as a message box. onCreate displays the text from the "AlertInfo" extra, and the
 * confirm handler returns RESULT_OK to the caller and closes.
 */
package com.dortevel.menu.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 提示对话框
 */
public class AlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		setAlertInfo();
	}

	private void setAlertInfo() {
		TextView alertInfo = (TextView) findViewById(R.id.alert_info);
		String info = getIntent().getStringExtra("AlertInfo");
		// A missing extra yields null, which TextView shows as empty text.
		alertInfo.setText(info);
	}

	// 确认按钮事件处理
	public void onConfirmClick(View view) {
		setResult(RESULT_OK);
		finish();
	}
}
