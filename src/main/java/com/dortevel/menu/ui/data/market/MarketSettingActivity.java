/*
 * Hosts the market list screen by inflating an empty container layout, setting the title and
 * placing a MarketFragment in the container.
 */
package com.dortevel.menu.ui.data.market;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.TopbackActivity;

public class MarketSettingActivity extends TopbackActivity {

	/*
	 * @see com.dortevel.menu.ui.TopbackActivity#createContent()
	 */
	@Override
	protected View createContent() {
		View view = LayoutInflater.from(this).inflate(R.layout.basic_module_container, null);
		setTitleText(ResourceUtils.getFormattedString(R.string.market_settings));
		// 加载市别管理界面
		replaceFragment(R.id.container, new MarketFragment());
		return view;
	}

}
