/*
 * Hosts the business document screens under a dialog-style title bar. An optional BusinessType
 * travels in the intent as its ordinal and is turned back into the enum when the first fragment is
 * created. Detail fragments change the bar's text through setTitle, and onBackClick restores the
 * default title once the back stack is empty.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;

public class BusinessDocumentActivity extends BaseActivity {
	private DialogTitleBar titleBar;

	public static Intent createIntent(Context context, @Nullable BusinessType documentType) {
		Intent intent = new Intent(context, BusinessDocumentActivity.class);

		// Leaving the extra unset makes initViews read -1 and pass null to the fragment.
		if (documentType != null) {
			intent.putExtra("business_type", documentType.ordinal());
		}

		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_back);
		initViews();
	}

	private void initViews() {
		titleBar = (DialogTitleBar) findViewById(R.id.title_bar);
		titleBar.setOnCloseListener(this::onBackClick);

		int documentType = getIntent().getIntExtra("business_type", -1);
		// The fragment is added only when the container is empty, so a recreated activity keeps
		// its restored fragment instead of stacking a second one.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
			replaceFragment(R.id.fl_container,
					BusinessDocumentFragment.newInstance(documentType != -1 ? BusinessType.values()[documentType] : null));
		}
	}

	/**
	 * After the back press, an empty back stack means no detail fragment remains, so the title a
	 * detail fragment set is replaced with the default title.
	 */
	void onBackClick(View view) {
		onBackPressed();
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			setTitle(getString(R.string.title_business_doc));
		}
	}

	public void setTitle(String title) {
		titleBar.setTitle(title);
	}
}
