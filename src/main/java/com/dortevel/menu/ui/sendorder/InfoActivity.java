/*
 * Shows the app version by inserting SystemInfo.getVersionName() into the about_menu_version
 * string, and closes when the view with id back is clicked.
 */
package com.dortevel.menu.ui.sendorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 程序信息界面
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InfoActivity";


    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        versionText = ((TextView) findViewById(R.id.tv_version));
        versionText.setText(getString(R.string.about_menu_version, SystemInfo.getVersionName()));
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
