/*
 * Builds the table settings screen by inflating an empty container layout, setting the title and
 * placing a new table fragment into the container, then returns the inflated view as the content.
 */
package com.dortevel.menu.ui.data.table;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 桌台设置界面
 *
 */
public class TableSettingActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.basic_module_container, null);
        setTitleText(ResourceUtils.getString(R.string.table_settings));
        TableFragment fragment = new TableFragment();
        replaceFragment(R.id.container, fragment);
        return view;
    }

}
