/*
 * Hosts the invoicing screen. It sets a layout with a title and a back icon, wires the icon
 * through BackClickListener to finish the activity, and places a new InvoicingFragment in the
 * container, where all invoicing input and submission happen.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.ui.BaseActivity;

public class InvoicingActivity extends BaseActivity {
	/**
	 * The intent is built against the application instance, so it needs no calling activity and
	 * the caller only has to start it.
	 */
	public static Intent createIntent() {
		return new Intent(ZimeApp.getInstance(), InvoicingActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container_topback_green);

		((TextView)findViewById(R.id.tv_title)).setText(R.string.invoice_release);
		findViewById(R.id.iv_back).setOnClickListener(BackClickListener.create(this));

		replaceFragment(R.id.fl_container, InvoicingFragment.newInstance());
	}

	/**
	 * Package-private so that BackClickListener, in the same package, can call it.
	 */
	void onBackClick(View v) {
		finish();
	}
}
