/*
 * A row view for one dish of a self-service order. After inflate binds the widgets, bind fills in
 * the name, quantity, unit price and cookways. It then picks one of two looks by comparing
 * returned_qty with qty. A fully returned dish is greyed out and has no select icon. Otherwise the
 * row is dark and selectable, and it shows a partial-return tag when some quantity was returned.
 * setSelected only swaps the select icon's image.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 【手机自助】菜品Item View
 */
public class SelfOrderItemView implements InflatableView {
	private View rootView;

	/** 选择 */
	private ImageView selectIcon;
	/** 名称 */
	private TextView dishNameText;
	/** 数量 */
	private TextView qtyText;
	/** 价格 */
	private TextView priceText;
	/** 做法 */
	private TextView cookwayText;
	/** 已退菜标记 */
	private TextView returnedFlagText;
	/** 部分退菜标记 */
	private TextView returnedPartFlagText;
	/** 退菜数量 */
	private TextView returnedPartQtyText;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// With attachToRoot false, the inflated row is returned unattached for the caller to
		// place.
		rootView = inflater.inflate(R.layout.mobile_self_help_detail_item, parent, false);
		bindViews(rootView);
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View sRoot) {
		selectIcon = (ImageView) sRoot.findViewById(R.id.tv_select);
		dishNameText = (TextView) sRoot.findViewById(R.id.tv_dish_name);
		qtyText = (TextView) sRoot.findViewById(R.id.tv_dish_qty);
		priceText = (TextView) sRoot.findViewById(R.id.tv_dish_price);
		cookwayText = (TextView) sRoot.findViewById(R.id.tv_dish_cookway);
		returnedFlagText = (TextView) sRoot.findViewById(R.id.tv_returned_flag);
		returnedPartFlagText = (TextView) sRoot.findViewById(R.id.tv_returned_part_flag);
		returnedPartQtyText = (TextView) sRoot.findViewById(R.id.tv_returned_part_qty);
	}

	/**
	 * 设置数据
	 *
	 * @param item     菜品数据
	 * @param isPaidPage 已付页
	 */
	public void bind(MpSelfOrderItemBean item, boolean isPaidPage) {
		dishNameText.setText(item.name);
		// The unit formats the quantity, and the result is prefixed with "X".
		String qty = "X" + item.unit.formatQty(item.qty);
		qtyText.setText(qty);
		// Fills the format_unit_price resource with the formatted unit price and the unit name.
		priceText.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(item.unit.price), item.unit.name));
		cookwayText.setText(item.toCookwaysString());
		/* 数量和退货数量不相同，表示可以退菜 */
		if (item.returned_qty == item.qty) { //已退菜
			// A row counts as fully returned only on exact equality of returned_qty and qty. Any
			// other value falls to the selectable branch.
			selectIcon.setVisibility(View.INVISIBLE);
			returnedPartFlagText.setVisibility(View.INVISIBLE);
			returnedPartQtyText.setVisibility(View.INVISIBLE);
			// In the fully returned state, the returned flag is hidden on the paid page and shown
			// everywhere else.
			if (isPaidPage) {
				returnedFlagText.setVisibility(View.INVISIBLE);
			} else {
				returnedFlagText.setVisibility(View.VISIBLE);
			}
			dishNameText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			qtyText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			priceText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
			cookwayText.setTextColor(ResourceUtils.getColor(R.color.light_gray));
		} else { //未退菜
			// Each view touched in the other branch is also set here, so a row bound again does
			// not keep the visibility or colour of an earlier bind.
			selectIcon.setVisibility(View.VISIBLE);
			returnedFlagText.setVisibility(View.INVISIBLE);
			/* 退菜数量不为零表示曾经退过菜 */
			if (item.returned_qty > 0) {
				// For example, qty 3 with returned_qty 1 shows the partial tag and "X" plus the
				// unit's formatting of 1.
				returnedPartFlagText.setVisibility(View.VISIBLE);
				returnedPartQtyText.setVisibility(View.VISIBLE);
				String returnedQty = "X" + item.unit.formatQty(item.returned_qty);
				returnedPartQtyText.setText(returnedQty);
			} else {
				returnedPartFlagText.setVisibility(View.INVISIBLE);
				returnedPartQtyText.setVisibility(View.INVISIBLE);
			}
			dishNameText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			qtyText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			priceText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
			cookwayText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
		}
	}

	/**
	 * 设置选择状态
	 *
	 * @param checked 选择状态
	 */
	public void setSelected(boolean checked) {
		if (checked) {
			// Only the icon image changes; the icon's visibility stays as bind left it.
			selectIcon.setImageResource(R.drawable.ic_cb_green_select);
		} else {
			selectIcon.setImageResource(R.drawable.ic_cb_green_unselect);
		}
	}
}
