/*
 * Hosts the report screens under a title bar with back and home buttons, and places
 * ReportMainFragment in the main container. Report fragments read and set the title text through
 * it, including the suffix logic in ReportBaseFragment.updateTitle.
 */
package com.dortevel.menu.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.home.HomeActivity;

public class ReportMainActivity extends BaseActivity {
    private TextView titleView;
    private ReportMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);

        initViews();

        fragment = new ReportMainFragment();
        replaceFragment(R.id.fl_main_container, fragment);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press is handled first, so the count checked below reflects what is
                // left after the pop.
                onBackPressed();
                // 回到报表主界面时恢复标题
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    fragment.updateTitle();
                }
            }
        });
        findViewById(R.id.ib_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    public void setHeaderRes(int resId) {
        titleView.setText(resId);
    }

    public void setHeaderText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK starts home in a fresh task and removes every activity
        // beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
