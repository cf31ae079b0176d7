/*
 * Shows the credit settlement screen. It sets the layout and title bar, marks the settle tab as
 * selected, and places a CreditSettleFragment in the child container. Back closes the screen. Home
 * starts HomeActivity and finishes this activity.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.support.widget.TitleBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.home.HomeActivity;

/**
 * 挂账结算
 *
 */
public class CreditSettleActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_settle_layout);
		initTitleBar();
        // Highlights the settle tab, since this screen is the settle page.
        findViewById(R.id.tv_credit_settle).setSelected(true);
		replaceFragment(R.id.fl_child_container, new CreditSettleFragment());
	}

	private void initTitleBar() {
		TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.credit_credit_settle);
		mTitleBar.setBackListener(view -> onBackClicked(view));
		mTitleBar.setOnHomeClickListener(view -> onHomeClicked(view));
	}

    void onBackClicked(View view) {
        finish();
    }

    void onHomeClicked(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // These two flags clear the existing task, so HomeActivity becomes the only activity on
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
