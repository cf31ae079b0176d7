/*
 * Shows one cooking-method row of a takeout order: inflate builds the row from its layout and
 * caches its three text views, and bind then writes the method's name, the given quantity and the
 * method's added price into them.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.InflatableView;

public class CookWayItemView implements InflatableView {
	private View rootView;
	private TextView nameText;
	private TextView qtyText;
	private TextView priceText;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot is false, so the row is not added to parent; whoever uses it adds getView()
		// itself.
		rootView = inflater.inflate(R.layout.takeout_order_cookway_item, parent, false);
		bindViews(rootView);
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View rootView) {
		nameText = (TextView) rootView.findViewById(R.id.tv_cookway_name);
		qtyText = (TextView) rootView.findViewById(R.id.tv_cookway_qty);
		priceText = (TextView) rootView.findViewById(R.id.tv_cookway_price);
	}

	/**
	 * Call only after inflate, since the text fields stay null until bindViews runs.
	 */
	public void bind(CookWayBean cookway, float qty) {
		nameText.setText(cookway.name);
		qtyText.setText(MoneyFormatter.formatNumber(qty, 1));
		priceText.setText(MoneyFormatter.format(cookway.add_price));
	}
}
