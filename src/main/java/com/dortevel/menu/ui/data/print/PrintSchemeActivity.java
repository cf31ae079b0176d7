/*
 * Hosts the print settings screen: it inflates a container layout, sets the print settings title
 * and places a PrintSchemeFragment in that container.
 */
package com.dortevel.menu.ui.data.print;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 打印方案设置activity
 */
public class PrintSchemeActivity extends TopbackActivity {

	@Override
	protected View createContent() {
		View content = LayoutInflater.from(this).inflate(R.layout.basic_module_container, null);
		setTitleText(ResourceUtils.getString(R.string.print_setting));

		// The fragment fills R.id.container inside the layout inflated above.
		replaceFragment(R.id.container, new PrintSchemeFragment());

		return content;
	}
}
