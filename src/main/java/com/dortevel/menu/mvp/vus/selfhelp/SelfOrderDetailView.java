/*
 * A detail panel for one self-service order. bind fills the status badge, title, dish quantity,
 * total, remark and discount from an MpSelfOrderBean, and setItemsAdapter shows the dish list with
 * its groups expanded. inflate must run first, because it binds every widget. The three action
 * buttons start hidden, and each one becomes visible only when its listener setter is called.
 * setSelectAll changes the checkbox under a suppression flag, so the select-all listener does not
 * send the change back to the caller. After a return, showSummary updates the totals and, for a
 * fully returned order, hides the actions and switches the badge.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

/**
 * 【手机自助】-【手机自助详情】View
 */

public class SelfOrderDetailView implements InflatableView {
	private View rootView;

	private DialogTitleBar titleBar;
	/** 全选 */
	private CheckBox selectAllCheckBox;
	/** 已付款，已退款 */
	private TextView statusText;
	private ExpandableListView itemsList;

	/** 菜品总数 */
	private TextView dishesQtyText;
	/** 订单总额 */
	private TextView totalText;
	/** 备注 */
	private TextView remarkText;
	/** 优惠 */
	private TextView privilegeText;

	/** 退菜 */
	private Button returnButton;
	/** 重新打印 */
	private Button reprintButton;
	/** 打印备注单 */
	private Button printNoteButton;

	/** 是否抑制选择事件 */
	private boolean suppressCheckEvents = false;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// With attachToRoot false, parent only supplies layout params; the caller must add
		// getView() to the hierarchy itself.
		rootView = inflater.inflate(R.layout.mobile_self_help_deatil, parent, false);
		bindViews(getView());
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void bindViews(View sRoot) {
		titleBar = (DialogTitleBar) sRoot.findViewById(R.id.dialog_title_bar);
		selectAllCheckBox = (CheckBox) sRoot.findViewById(R.id.cb_select_all);
		statusText = (TextView) sRoot.findViewById(R.id.tv_order_status);
		itemsList = (ExpandableListView) sRoot.findViewById(R.id.elv_order_items);
		dishesQtyText = (TextView) sRoot.findViewById(R.id.tv_order_dishes_qty);
		totalText = (TextView) sRoot.findViewById(R.id.tv_order_total);
		remarkText = (TextView) sRoot.findViewById(R.id.tv_remark);
		privilegeText = (TextView) sRoot.findViewById(R.id.tv_amount_of_privilege);
		returnButton = (Button) sRoot.findViewById(R.id.btn_self_order_return);
		reprintButton = (Button) sRoot.findViewById(R.id.btn_self_order_reprint);
		printNoteButton = (Button) sRoot.findViewById(R.id.btn_self_note_print);

		/* 默认隐藏，设置监听时再显示 */
		returnButton.setVisibility(View.GONE);
		// Visibility is tied to having a handler: setReturnListener, setReprintListener and
		// setPrintNoteListener make their button visible again.
		reprintButton.setVisibility(View.GONE);
		printNoteButton.setVisibility(View.GONE);
	}

	/**
	 * 设置适配器
	 */
	public void setItemsAdapter(ExpandableListAdapter adapter) {
		itemsList.setAdapter(adapter);
		// Only the groups present when the adapter is set are expanded; groups the adapter reports
		// later are not touched by this loop.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			itemsList.expandGroup(i);
		}
	}

	/**
	 * 分组点击监听
	 *
	 * @param callback 分组点击时回调
	 */
	public void setGroupClickListener(final ValueCallback<Integer> callback) {
		itemsList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
			callback.accept(groupPosition);
			// Returning true consumes the group click, so the list's default expand or collapse
			// toggle never runs and the groups stay expanded.
			return true;
		});
	}

	/**
	 * 设置订单信息
	 * @param orderBean 订单对象
	 */
	public void bind(MpSelfOrderBean orderBean) {
		/* 订单状态：已付款、已退款 */
		if (orderBean.status == MpSelfOrderBean.ORDER_RETURNED_ALL) {
			// A fully returned order shows returned_qty and returned_amount and hides select-all
			// with INVISIBLE, which keeps its space. Every other status is shown as paid, with
			// dish_qty and total.
			statusText.setText(R.string.subtitle_order_returned);
			statusText.setBackgroundResource(R.drawable.shape_round_corner_solid_blue);
			selectAllCheckBox.setVisibility(View.INVISIBLE);
			dishesQtyText.setText(MoneyFormatter.formatWithScale(orderBean.returned_qty, 1));
			totalText.setText(MoneyFormatter.format(orderBean.returned_amount));
		} else {
			statusText.setText(R.string.label_order_paid);
			statusText.setBackgroundResource(R.drawable.shape_round_corner_solid_green);
			selectAllCheckBox.setVisibility(View.VISIBLE);
			dishesQtyText.setText(MoneyFormatter.formatWithScale(orderBean.dish_qty, 1));
			totalText.setText(MoneyFormatter.format(orderBean.total));
		}

		/* 订单模式 */
		switch (orderBean.mode) {
			// Card and serial modes both use card_no as the title. A mode not listed in this
			// switch leaves the title as it was.
			case MpSelfOrderBean.MODE_CARD_NO:
			case MpSelfOrderBean.MODE_SERIAL_NO:
				titleBar.setTitle(orderBean.card_no);
			break;
			case MpSelfOrderBean.MODE_TABLE_CAPACITY:
				// For example, table name A1 with customer_count 4 gives the title "A1/4" followed
				// by the people_unit string.
				titleBar.setTitle(orderBean.table.name + "/" + orderBean.customer_count + ResourceUtils.getString(R.string.people_unit));
			break;
			case MpSelfOrderBean.MODE_TABLE_NAME:
				titleBar.setTitle(orderBean.table.name);
			break;
		}

		/* 设置订单备注和累计优惠 */
		remarkText.setText(orderBean.remark);
		// The discount is shown negated: a leading "-", the formatted total_discount, then the
		// yuan string.
		String privilege = "-" + MoneyFormatter.format(orderBean.total_discount) + ResourceUtils.getString(R.string.yuan);
		privilegeText.setText(privilege);
	}

	/**
	 * 设置是否全选
	 *
	 * @param isChecked 选择状态
	 */
	public void setSelectAll(boolean isChecked) {
		// setChecked calls OnCheckedChangeListener synchronously when the state changes, so the
		// flag must be set before the call and cleared after it. The listener reads the flag and
		// skips the callback.
		suppressCheckEvents = true;
		selectAllCheckBox.setChecked(isChecked);
		suppressCheckEvents = false;
	}

	/**
	 * 设置关闭图标监听
	 *
	 * @param callback 关闭按钮点击监听
	 */
	public void setCloseListener(final ValueCallback<View> callback) {
		// Passes the title bar's close event on to the caller's ValueCallback.
		titleBar.setOnCloseListener(callback::accept);
	}

	/**
	 * 设置全选监听
	 *
	 * @param callback 全选改变时回调
	 */
	public void setSelectAllListener(final ValueCallback<Boolean> callback) {
		selectAllCheckBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
			/* 由程序控制全选框选择时，抑制其事件触发 */
			if (!suppressCheckEvents) {
				callback.accept(isChecked);
			}
		});
	}


	/**
	 * 设置退菜监听
	 *
	 * @param callback 退菜点击回调
	 */
	public void setReturnListener(final ValueCallback<View> callback) {
		// Making the button visible here means it is shown only once a handler exists for it.
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(callback::accept);
	}

	/**
	 * <p>设置重新打印监听</p>
	 *
	 * @param callback 重新打印点击回调
	 */
	public void setReprintListener(final ValueCallback<View> callback) {
		reprintButton.setVisibility(View.VISIBLE);
		reprintButton.setOnClickListener(callback::accept);
	}

	/**
	 * 设置打印备注单监听
	 *
	 * @param callback 打印备注单点击回调
	 */
	public void setPrintNoteListener(final ValueCallback<View> callback) {
		printNoteButton.setVisibility(View.VISIBLE);
		printNoteButton.setOnClickListener(callback::accept);
	}

	/**
	 * 退菜后:
	 * 菜品总数 订单总额 改变
	 * 已退单时不显示退菜、重新打印、打印备注单，
	 * 状态变为已退款，隐藏全选框
	 *
	 * @param isReturn    是否已退单
	 * @param qty         菜品总数
	 * @param totalAmount 订单总额
	 */
	public void showSummary(boolean isReturn, float qty, float totalAmount) {
		/* 设置元素状态 */
		dishesQtyText.setText(MoneyFormatter.formatWithScale(qty, 1));
		totalText.setText(MoneyFormatter.format(totalAmount));
		// The totals are updated on every call, but the buttons, badge and checkbox change only
		// when isReturn is true. A false value never restores them.
		if (isReturn) { //设置标题
			returnButton.setVisibility(View.GONE);
			printNoteButton.setVisibility(View.GONE);
			reprintButton.setVisibility(View.GONE);
			statusText.setText(R.string.subtitle_order_returned);
			statusText.setBackgroundResource(R.drawable.shape_round_corner_solid_blue);
			selectAllCheckBox.setVisibility(View.INVISIBLE);
		}
	}
}
