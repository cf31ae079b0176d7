/*
 * Dialog activity with the repeat_order layout that an outside touch cannot close. The confirm
 * button returns RESULT_OK with an empty intent and closes; other views routed to onClick do
 * nothing.
 */
package com.dortevel.menu.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class RepeatOrderDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_order);
		setFinishOnTouchOutside(false);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirm:
				setResult(RESULT_OK, new Intent());
				finish();
				break;

			default:
				break;
		}
	}

}
