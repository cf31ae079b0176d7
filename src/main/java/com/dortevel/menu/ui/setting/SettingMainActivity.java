/*
 * Builds the settings screen: inflates the basic_data layout, sets the title to the settings
 * string and places a new SettingMainFragment in R.id.container.
 */
package com.dortevel.menu.ui.setting;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

public class SettingMainActivity extends TopbackActivity {
    @Override
    protected View createContent() {
        View v = LayoutInflater.from(this).inflate(R.layout.basic_data, null);
        setTitleText(getResources().getString(R.string.setting));
        replaceFragment(R.id.container, new SettingMainFragment());
        return v;
    }
}
