/*
 * Screen with a top back bar that sets its title to the discount plan string and shows
 * DiscountPlanFragment in the container of the inflated layout.
 */
package com.dortevel.menu.ui.data.discount;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

public class DiscountPlanActivity extends TopbackActivity {

	@Override
	protected View createContent() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.basic_module_container, null);

		setTitleText(getResources().getString(R.string.discount_plan));
		replaceFragment(R.id.container, new DiscountPlanFragment());

		return view;
	}
}
