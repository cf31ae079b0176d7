/*
 * Fills the takeout order detail layout from a TakeoutOrderBean: recipient, order number, payment
 * time, amounts and an expandable dish list backed by TakeoutOrderItemAdapter. inflate must come
 * first, since it records the Context the adapter needs and looks up the views; showOrder then
 * rebuilds the adapter for each order, expands all groups and installs click handlers that drive
 * the adapter's selection. Returned orders show returned quantity and amount instead of the
 * ordered ones, plus the delivery person when one is set.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpanTextHelper;
import com.dortevel.menu.mvp.takeout.adapter.TakeoutOrderItemAdapter;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 外卖订单详情
 * 
 */
public class TakeoutOrderDetailView implements InflatableView {
	private View rootView;
	private TextView userText;
	private TextView telephoneText;
	private TextView orderSnText;
	private TextView orderTimeText;
	private ExpandableListView dishList;
	private TextView orderQtyText;
	private TextView orderTotalText;
	private TextView deliveryFeeText;
	private TextView privilegeText;
	private TextView balingChargesText;
	private LinearLayout balingChargesLayout;
	private TextView remarkText;
	private LinearLayout deliveryInfoLayout;
	private TextView deliveryManText;
	private TextView phoneText;

	private Context context;
	private TakeoutOrderItemAdapter dishAdapter;

	public TakeoutOrderDetailView() {
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// Kept for the adapter that showOrder creates.
		context = inflater.getContext();
		rootView = inflater.inflate(R.layout.takeout_order_detail, parent, false);
		bindViews(rootView);
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View rootView) {
		userText = (TextView) rootView.findViewById(R.id.tv_user_of_order);
		telephoneText = (TextView) rootView.findViewById(R.id.tv_telephone);
		orderSnText = (TextView) rootView.findViewById(R.id.tv_order_sn);
		orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
		dishList = (ExpandableListView) rootView.findViewById(R.id.elv_dishes);
		orderQtyText = (TextView) rootView.findViewById(R.id.tv_order_qty);
		orderTotalText = (TextView) rootView.findViewById(R.id.tv_order_total);
		deliveryFeeText = (TextView) rootView.findViewById(R.id.tv_delivery_fee);
		privilegeText = (TextView) rootView.findViewById(R.id.tv_amount_of_privilege);
		balingChargesText = (TextView) rootView.findViewById(R.id.tv_baling_charges);
		balingChargesLayout = (LinearLayout) rootView.findViewById(R.id.ll_baling_charges);
		remarkText = (TextView) rootView.findViewById(R.id.tv_order_remark);
		deliveryInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_delivery_info);
		deliveryManText = (TextView) rootView.findViewById(R.id.tv_delivery_man);
		phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
	}

	public void showOrder(TakeoutOrderBean order) {
		userText.setText(order.recipient.name);
		telephoneText.setText(order.recipient.phone);
		orderSnText.setText(order.sn);
		orderTimeText.setText(TakeoutOrderBean.formatTime(order.paid_at));

		// A returned order shows returned_qty and returned_amount, and the adapter is also told
		// the order is returned.
		if (order.isReturned()) {
			orderQtyText.setText(MoneyFormatter.formatNumber(order.returned_qty, 1));
			orderTotalText.setText(formatAmount(order.returned_amount));
		} else {
			orderQtyText.setText(MoneyFormatter.formatNumber(order.dish_qty, 1));
			orderTotalText.setText(formatAmount(order.total));
		}
		// A new adapter per call discards any earlier selection; getSelectedGroup and the click
		// handlers read this field, so they need showOrder to have run.
		dishAdapter = new TakeoutOrderItemAdapter(context, order.items, order.isReturned());
		dishList.setAdapter(dishAdapter);

		// Every group starts expanded; with 3 groups, groups 0, 1 and 2 are expanded.
		for (int i = 0; i < dishAdapter.getGroupCount(); i++) {
			dishList.expandGroup(i);
		}

		// The baling-charge row is made visible only for a positive charge; at 0 its visibility is
		// left as it was.
		if (order.baling_charges > 0) {
			balingChargesLayout.setVisibility(View.VISIBLE);
			balingChargesText.setText(formatAmount(order.baling_charges));
		}
		deliveryFeeText.setText(formatAmount(order.delivery_fee));
		privilegeText.setText("-" + formatAmount(order.total_discount));
		remarkText.setText(order.remark);
		dishList.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
		dishList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onChildClick(parent, v, groupPosition, childPosition, id));

		// 退菜的时候，显示送餐人信息；其他情况本部分不显示
		if (order.isReturned() && order.deliveryman != null) {
			deliveryInfoLayout.setVisibility(View.VISIBLE);
			deliveryManText.setText(order.deliveryman.getName());
			phoneText.setText(order.deliveryman.getMobile());
		} else {
			deliveryInfoLayout.setVisibility(View.GONE);
		}
	}

	final boolean onGroupClick(android.widget.ExpandableListView parent, View v, int groupPosition,
			long id) {
		// Selection and the click sound happen only when the click changes something: another
		// group, or the same group while a child is selected. With group 2 selected and no child
		// selected, clicking group 2 does nothing. Returning true marks the click handled, so the
		// list does not collapse or expand the group.
		if (dishAdapter.getSelectedGroup() != groupPosition
				|| dishAdapter.getSelectedChild() != ExpandableListView.INVALID_POSITION) {
			parent.playSoundEffect(android.view.SoundEffectConstants.CLICK);
			dishAdapter.selectGroup(groupPosition);
		}
		return true;
	};

	final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Child selection updates only when the clicked child differs from the current one;
		// returning true consumes the click.
		if (dishAdapter.getSelectedGroup() != groupPosition
				|| dishAdapter.getSelectedChild() != childPosition) {
			dishAdapter.selectPosition(groupPosition, childPosition);
		}
		return true;
	}

	public int getSelectedGroup() {
		return dishAdapter.getSelectedGroup();
	}

	/**
	 * Appends the yuan string to the formatted amount and colors only the last character of the
	 * result dark gray, which is the final character of that unit string.
	 */
	private SpannableString formatAmount(float amount) {
		String result = MoneyFormatter.format(amount) + ResourceUtils.getString(R.string.yuan);
		return SpanTextHelper.foregroundColorSpan(result, result.length() - 1, result.length(),
				ResourceUtils.getColor(R.color.dark_gray));
	}
}
