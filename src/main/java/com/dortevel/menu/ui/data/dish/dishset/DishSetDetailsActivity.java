/*
 * Shows the dish sets on sale as a list, or an empty view with a hint when there are none.
 * createContent inflates the layout and binds the list, the empty view and the hint. onResume then
 * picks which of the two is visible every time the screen comes back, so dishes added in
 * DatumActivity after tapping the hint show up on return.
 */
package com.dortevel.menu.ui.data.dish.dishset;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.TopbackActivity;
import com.dortevel.menu.ui.data.dish.datum.DatumActivity;
import com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter;

import java.util.List;

public class DishSetDetailsActivity extends TopbackActivity {
	private LinearLayout emptyView;
	private ListView listView;

	@Override
	protected View createContent() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dish_set_details_activity, null);
		// initViews dereferences emptyView and listView, so they must be bound here before it
		// runs.
		onHomeClicked(view);
		setTitleRes(R.string.dish_set_details);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

	private void onHomeClicked(View view) {
		emptyView = (LinearLayout) view.findViewById(R.id.ll_no_dish_set);
		listView = (ListView) view.findViewById(R.id.lv_dish_set_details);
		final TextView noDishSetHint = (TextView) view
				.findViewById(R.id.tv_no_dish_set_hint);
		ViewClicks.clicks(noDishSetHint).subscribe(aVoid -> onHintClick(aVoid));
	}

	/**
	 * 当点击"请添加时"
	 */
	private void onHintClick(Void aVoid) {
		// 进入菜品库管理界面
		startActivity(new Intent(this, DatumActivity.class));
	}

	private void initViews() {
		// 获取所有的套餐
		final List<DishBean> saleDishes = DishCache.getSaleDishes();
		// Example: with three dishes on sale, the list is shown with a freshly built adapter; with
		// zero, the list is hidden and the empty hint is shown. A new adapter is built on each
		// resume.
		if (saleDishes.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			final DishSetDetailsAdapter adapter = new DishSetDetailsAdapter(this);
			listView.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
