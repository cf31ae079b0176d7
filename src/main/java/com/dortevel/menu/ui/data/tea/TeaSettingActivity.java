/*
 * Hosts the tea list under a titled top bar: it inflates a container layout, sets the title and
 * places a new TeaFragment into the container view.
 */
package com.dortevel.menu.ui.data.tea;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

public class TeaSettingActivity extends TopbackActivity {

	@Override
	protected View createContent() {
		// 初始化界面
		View content = LayoutInflater.from(this).inflate(R.layout.basic_module_container, null);
		// 设置标题
		setTitleText(ResourceUtils.getString(R.string.tea_settings));
		// 放入内容
		replaceFragment(R.id.container, new TeaFragment());
		return content;
	}
}
