/*
 * Dialog that shows the string extra AlertInfo as its message and, on confirm, sets RESULT_OK and
 * finishes.
 */
package com.dortevel.menu.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class WifiAlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_alert_dialog);
		showAlertInfo();
	}

	private void showAlertInfo() {
		TextView alertInfo = (TextView) findViewById(R.id.alert_info);
		// A missing extra gives null, which TextView shows as empty text.
		String info = getIntent().getStringExtra("AlertInfo");
		alertInfo.setText(info);
	}

	public void onConfirmClick(View v) {
		setResult(RESULT_OK);
		finish();
	}
}
