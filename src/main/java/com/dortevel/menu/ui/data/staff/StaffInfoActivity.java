/*
 * Hosts the staff screen by inflating a plain container layout, setting the title to the staff
 * text and placing a StaffInfoFragment into that container, then returning the inflated view.
 */
package com.dortevel.menu.ui.data.staff;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 员工信息页面Activity
 *
 */

public class StaffInfoActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.basic_module_container, null);
        setTitleText(ResourceUtils.getString(R.string.staff_data));
        replaceFragment(R.id.container, new StaffInfoFragment());
        return contentView;
    }

}
