/*
 * A row view for one dish inside a package. bind takes the package dish together with the
 * package's ordered and returned quantities. It shows the dish quantity scaled by the package
 * quantity, the unit price (zero when it is null) and a comma-joined cookway list. It then greys
 * the row when returnedQty equals packageQty, or shows a partial-return tag when some was
 * returned. inflate must run before bind.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 【手机自助】套菜View
 */

public class SelfOrderPkgItemView implements InflatableView {
	private View rootView;
	/** 名称 */
	private TextView dishNameText;
	/** 数量 */
	private TextView qtyText;
	/** 价格 */
	private TextView priceText;
	/** 做法 */
	private TextView cookwayText;
	/** 部分退菜标记 */
	private TextView returnedPartFlagText;
	/** 退菜数量 */
	private TextView returnedPartQtyText;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		rootView = inflater.inflate(R.layout.mobile_self_help_detail_pkg, parent, false);
		bindViews(rootView);
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View sRoot) {
		dishNameText = (TextView) sRoot.findViewById(R.id.tv_dish_name);
		qtyText = (TextView) sRoot.findViewById(R.id.tv_dish_qty);
		priceText = (TextView) sRoot.findViewById(R.id.tv_dish_price);
		cookwayText = (TextView) sRoot.findViewById(R.id.tv_dish_cookway);
		returnedPartFlagText = (TextView) sRoot.findViewById(R.id.tv_returned_part_flag);
		returnedPartQtyText = (TextView) sRoot.findViewById(R.id.tv_returned_part_qty);
	}

	/**
	 * 设置数据
	 *
	 * @param pkgDish      套菜依赖数据
	 * @param packageQty   套菜数量
	 * @param returnedQty 退货数量
	 */
	public void bind(ComOrderPkgDish pkgDish, float packageQty, float returnedQty) {
		dishNameText.setText(pkgDish.name);
		// The per-package quantity is multiplied by packageQty and formatted with MoneyFormatter.
		// For example, 2 per package times 3 packages gives "X" plus formatted 6.
		String qty = "X" + MoneyFormatter.format(pkgDish.qty * packageQty);
		qtyText.setText(qty);
		// A null unit price is shown as a formatted 0, so the price line is always filled.
		if (pkgDish.unit.price == null) {
			priceText.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(0), pkgDish.unit.name));
		} else {
			priceText.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(pkgDish.unit.price), pkgDish.unit.name));
		}

		/* 做法 */
		String cookway = "";
		// Each name gets a trailing comma, and the check below trims the last one. For example,
		// names A and B give "A,B,", which becomes "A,B"; with no cookways the text stays empty.
		for (ComOrderCookwayBean ck : pkgDish.cookways) {
			cookway += ck.base_info.name + ",";
		}
		if (cookway.length() > 0) {
			cookway = cookway.substring(0, cookway.length() - 1);
		}
		cookwayText.setText(cookway);
		/* 退菜数量不等于数量，表示可以退菜 */
		if (returnedQty == packageQty) {
			// The row is fully returned only when returnedQty exactly equals packageQty, both in
			// package counts. In that case the partial tag is hidden and the text turns light
			// gray.
			returnedPartFlagText.setVisibility(View.INVISIBLE);
			returnedPartQtyText.setVisibility(View.INVISIBLE);
			dishNameText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			qtyText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			priceText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			cookwayText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
		} else {
			/* 退菜数量大于零表示曾经退过菜 */
			if (returnedQty > 0) {
				returnedPartFlagText.setVisibility(View.VISIBLE);
				returnedPartQtyText.setVisibility(View.VISIBLE);
				// For example, returnedQty 1 with packageQty 3 shows the tag with "X" plus
				// formatted 1.
				String num = "X" + MoneyFormatter.format(returnedQty);
				returnedPartQtyText.setText(num);
			} else {
				returnedPartFlagText.setVisibility(View.INVISIBLE);
				returnedPartQtyText.setVisibility(View.INVISIBLE);
			}
			// Both branches set every view they touch, so a row bound again does not keep an
			// earlier colour or tag.
			dishNameText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			qtyText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			priceText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			cookwayText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
		}
	}
}
