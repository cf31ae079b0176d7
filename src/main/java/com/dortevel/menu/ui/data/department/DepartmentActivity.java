/*
 * Hosts the department management screen: it inflates a fragment container, sets the screen title
 * and places a new DepartmentFragment into R.id.content.
 */
package com.dortevel.menu.ui.data.department;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * @description 部门管理
 */
public class DepartmentActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        // View
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_container, null);
        // Title
        setTitleRes(R.string.department_manager);
        // Content
        replaceFragment(R.id.content, DepartmentFragment.newInstance());
        return view;
    }
}
