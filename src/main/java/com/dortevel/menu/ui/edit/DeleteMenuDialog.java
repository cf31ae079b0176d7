/*
 * Confirmation dialog for a delete: the delete button finishes with RESULT_OK, while the back
 * button finishes with the default canceled result, and neither an outside touch nor the system
 * back key closes it.
 */
package com.dortevel.menu.ui.edit;

import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class DeleteMenuDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.confirm_delete_print_dialog);
	}

	@Override
	public void onBackPressed() {
		// disable back button
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			setResult(RESULT_OK);// confirm delete
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
