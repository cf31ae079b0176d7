/*
 * Renders one dish row of a production order, either as a plain item or as a component of a
 * package. inflate caches the name and quantity views and turns a dimension resource into a pixel
 * indent. bindItem clears the name padding, while bindPackage applies the indent and scales the
 * component quantity by the package count. A reused row therefore shows the padding of whichever
 * bind ran last.
 */
package com.dortevel.menu.mvp.vus.production;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProductionOrderItemBean;
import com.dortevel.menu.bean.production.ProductionOrderPkgBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

public class ProductionDishView implements InflatableView {

	private View rootView;
	private TextView nameText;
	private TextView qtyText;

	private int indentPadding;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.production_order_dish_list_item, container, false);
		nameText = (TextView) rootView.findViewById(R.id.tv_dish_name);
		qtyText = (TextView) rootView.findViewById(R.id.tv_qty);

		// Rounds to whole pixels for setPadding, e.g. 24.4 px becomes 24.
		indentPadding = Math.round(ResourceUtils.getResources().getDimension(R.dimen.textsize_24));
	}

	@Override
	public View getView() {
		return rootView;
	}

	public void bindItem(ProductionOrderItemBean orderItem) {
		nameText.setPadding(0, 0, 0, 0);
		nameText.setText(orderItem.name);
		qtyText.setText(orderItem.unit.formatQty(orderItem.qty));
	}

	public void bindPackage(float pkgQty, ProductionOrderPkgBean orderPkgBean) {
		nameText.setPadding(indentPadding, 0, 0, 0);
		nameText.setText(orderPkgBean.name);
		// The component quantity is per package, so 2 per package with pkgQty 3 shows 6, formatted
		// by the component's unit.
		qtyText.setText(orderPkgBean.unit.formatQty(orderPkgBean.qty * pkgQty));
	}
}
