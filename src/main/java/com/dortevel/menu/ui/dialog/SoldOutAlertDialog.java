/*
 * Dialog that tells the user a dish is sold out or how much is left, based on the float extra
 * num_available; a missing extra reads as 0. Confirm returns RESULT_OK.
 */
package com.dortevel.menu.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class SoldOutAlertDialog extends BaseActivity {

	private TextView infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soldout_alert_dialog);
		setFinishOnTouchOutside(false);

		infoView = (TextView) findViewById(R.id.info);

		Intent intent = getIntent();
		float numAvailable = intent.getFloatExtra("num_available", 0);
		if (numAvailable == 0) {
			infoView.setText(getResources().getString(R.string.toast_dish_sold_out));
		} else {
			// The float is concatenated in Java's default form, so a count of 2 appears as 2.0
			// between the two strings.
			String info = getResources().getString(R.string.dish_only_the_remaining)+numAvailable+getResources().getString(R.string.part_le);
			infoView.setText(info);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}
}
