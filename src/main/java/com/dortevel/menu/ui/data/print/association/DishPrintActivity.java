/*
 * Shows DishPrintFragment inside the container of the module layout, under a top-back screen
 * titled with the kitchen-link string, and returns the inflated root as the screen content.
 */
package com.dortevel.menu.ui.data.print.association;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 菜品与打印方案关联设置界面
 */
public class DishPrintActivity extends TopbackActivity {

	@Override
	protected View createContent() {
		View root_view = LayoutInflater.from(this).inflate(
				R.layout.basic_module_container, null);
		setTitleText(ResourceUtils.getString(R.string.kitchen_link));
		replaceFragment(R.id.container, new DishPrintFragment());
		return root_view;
	}

}
