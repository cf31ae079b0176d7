/*
 * Shows a table's order screen inside a dialog: a header with table and order details, an
 * expandable list of dishes and package sub-dishes, an options side list, running totals and four
 * action buttons. bindDishes builds the dish adapter, and most dish-related methods here read it,
 * so it must run before them. Group and child clicks, and the adapter's delete and quantity
 * events, all pass through one index mapping. That mapping treats the adapter's item count as the
 * size of the already-sent block and sends each event to one of two listeners, or drops it.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.ui.business.adapter.OrderItemAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * 点餐界面，视图类
 */
public class TableOrderView extends DialogView {
	
	/** 单据号 */
	private TextView orderSnView;
	/** 单头备注 */
	private TextView orderRemarkView;
	/** 员工名称 */
	private TextView waiterView;
	/** 桌位名称 */
	private TextView tableNameView;
	/** 就餐人数*/
	private TextView dinnersCountView;
	/**关联开台备注*/
	private TextView tableRemarkView;
	/**手牌编号*/
	private TextView handOrderView;

	/** 菜品列表 */
	private ExpandableListView dishesListView;
	/** 选项列表 */
	private ListView optionsListView;
	/** 选项布局 */
	private FrameLayout optionsContainer;

	/** 已下单菜品数量 */
	private TextView sendCountView;
	/** 已下单菜品总价 */
	private TextView sendTotalView;
	/** 菜品总价 */
	private TextView dishesTotalView;

	/** 打印所有按钮 */
	private Button printAllButton;
	/** 预打印按钮 */
	private Button printAdvanceButton;
	/** 买单按钮 */
	private Button payButton;
	/** 提交订单按钮 */
	private Button sendOrderButton;

	/** 菜品/套餐 列表 adapter，负责相关事件 */
	private OrderItemAdapter dishAdapter;
	
	/**
	 * Steps run in this order: the parent dialog is inflated, the title bar is hidden, the layout
	 * is set, and only then are the views looked up.
	 */
	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		disableTitleBar();
		setContentLayout(R.layout.table_order_fragment);
		// bindViews needs the content layout already set, or findViewById would find none of these
		// views.
		bindViews(getView());
	}
	
	/**
	 * 绑定界面组件
	 */
	private void bindViews(View view) {
		orderSnView = (TextView) view.findViewById(R.id.tv_order_sn);
		tableNameView = (TextView) view.findViewById(R.id.tv_table_name);
		dinnersCountView = (TextView) view.findViewById(R.id.tv_dinners_count);
		waiterView = (TextView) view.findViewById(R.id.tv_waiter);
		handOrderView = (TextView) view.findViewById(R.id.tv_hand_order);
		tableRemarkView = (TextView) view.findViewById(R.id.tv_table_remark);
		orderRemarkView = (TextView) view.findViewById(R.id.tv_order_remark);
		dishesListView = (ExpandableListView) view.findViewById(R.id.elv_dishes);

		optionsListView = (ListView) view.findViewById(R.id.lv_table_options);
		optionsContainer = (FrameLayout) view.findViewById(R.id.fl_table_options_container);

		sendCountView = (TextView) view.findViewById(R.id.tv_send_count);
		sendTotalView = (TextView) view.findViewById(R.id.tv_send_total);
		dishesTotalView = (TextView) view.findViewById(R.id.tv_dishes_total);

		printAllButton = (Button) view.findViewById(R.id.btn_print_all);
		printAdvanceButton = (Button) view.findViewById(R.id.btn_print_advance);
		payButton = (Button) view.findViewById(R.id.btn_pay);
		sendOrderButton = (Button) view.findViewById(R.id.btn_send_order);
	}
	
	/**
	 * 选项区域滑入动画
	 */
	public void slideInOptions() {
		// The options panel moves from 380 pixels to the right back to its laid-out position along
		// the X axis only, over 300 ms, speeding up as it goes.
		TranslateAnimation scale = new TranslateAnimation(380, 0, 0, 0);
		scale.setDuration(300);
		scale.setInterpolator(new AccelerateInterpolator());
		optionsContainer.startAnimation(scale);
	}
	
	// ------------------------ 绑定事件 ------------------------

	/**
	 * 设置事件监听器（单头备注点击）
	 */
	public void setRefreshListener(final ValueCallback<Void> lis) {
		// Clicking the order remark clears the dish selection with group -1 before calling the
		// listener. This uses dishAdapter, so bindDishes must have run before the first click.
		ViewClicks.clicks(orderRemarkView).subscribe(new Action1<Void>() {

			@Override
			public void call(Void aVoid) {
				// 取消菜品列表选中项
				dishAdapter.selectGroup(-1);
				dishAdapter.notifyDataSetChanged();

				lis.accept(aVoid);
			}
		});
	}

	/**
	 * 设置事件监听器
	 */
	public void setPrintAllListener(final ValueCallback<View> lis) {
		printAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchClick(lis, v);
			}
		});
	}

	/**
	 * 设置事件监听器
	 */
	public void setPrintAdvanceListener(final ValueCallback<View> lis) {
		printAdvanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchClick(lis, v);
			}
		});
	}

	/**
	 * 设置事件监听器
	 */
	public void setPayListener(final ValueCallback<View> lis) {
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchClick(lis, v);
			}
		});
	}

	/**
	 * 设置事件监听器
	 */
	public void setSendOrderListener(final ValueCallback<View> lis) {
		sendOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchClick(lis, v);
			}
		});
	}

	// ------------------------ 菜品列表 ------------------------

	/**
	 * 绑定已下单/未下单菜品列表
	 */
	public void bindDishes(List<OrderItemBean> sendDishes, List<OrderItemBean> extraDishes) {
		// 绑定适配器
		dishAdapter = new OrderItemAdapter(getContext(), extraDishes, sendDishes);
		dishesListView.setAdapter(dishAdapter);

		// 展开所有组
		int size = dishAdapter.getGroupCount();
		for (int i = 0; i < size; i++) {
			dishesListView.expandGroup(i);
		}

		// 列表项点击
		dishesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
				return handleGroupClick(parent, view, position, id);
			}
		});

		// 套餐子菜点击
		dishesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
				return handleChildClick(parent, view, groupPosition, childPosition, id);
			}
		});
	}
	
	/**
	 * 菜品列表项被点击事件
	 */
	private boolean handleGroupClick(ExpandableListView parent, View view, int position, long id) {
		// Clicking the group that is already selected, while no child is selected, does nothing:
		// no sound and no listener call.
		if (position == dishAdapter.getSelectedGroup() && dishAdapter.getSelectedChild() == ExpandableListView.INVALID_POSITION) {
			return true;
		}

		parent.playSoundEffect(SoundEffectConstants.CLICK);

		// 选中该组
		dishAdapter.selectGroup(position);
		dishAdapter.notifyDataSetInvalidated();

		// 判定当前请求来源列表
		int sendSize = dishAdapter.getItemCount();
		OrderItemBean cell = dishAdapter.getOrderItem(position);
		// Same mapping as toDataIndex, with routing. Example with 3 sent items: positions 0–2 go
		// to packageListener unchanged, position 3 is ignored, and position 5 goes to dishListener
		// as index 5-3-1 = 1. If nothing has been sent, dishListener gets the raw position.
		if (sendSize == 0) {
			// 已下单菜品为空，全都未下单
			dishListener.onItemClick(cell, position);
		} else if (position >= 0 && position < sendSize) {
			// 已下单列表点击
			packageListener.onItemClick(cell, position);
		} else if (position == sendSize) {
			// 未下单列表头占位点击，忽略
		} else {
			// 未下单列表实际项点击
			dishListener.onItemClick(cell, position - sendSize - 1);
		}
		return true;
	}

	/**
	 * 套餐子菜点击事件
	 */
	private boolean handleChildClick(ExpandableListView parent, View view, int group, int child, long id) {
		// A click on the child that is already selected, in the same group, is swallowed with no
		// callback.
		if (group == dishAdapter.getSelectedGroup() && child == dishAdapter.getSelectedChild()) {
			return true;
		}

		// 选中该子菜
		dishAdapter.selectItem(group, child);
		dishAdapter.notifyDataSetInvalidated();

		// 判定当前请求来源列表
		int sendSize = dishAdapter.getItemCount();
		// The package row and its sub-dish are read by UI group index. Only the group index passed
		// on is remapped; the child index is passed as is.
		OrderItemBean cell = dishAdapter.getOrderItem(group);
		OrderPkgDish pkgDish = dishAdapter.getPkgDish(group, child);
		if (sendSize == 0) {
			// 已下单菜品为空，全都未下单
			dishListener.onPkgItemClick(cell, pkgDish, group, child);
		} else if (group >= 0 && group < sendSize) {
			// 已下单列表点击
			packageListener.onPkgItemClick(cell, pkgDish, group, child);
		} else if (group == sendSize) {
			// 未下单列表头占位点击，忽略
		} else {
			// 未下单列表实际项点击
			dishListener.onPkgItemClick(cell, pkgDish, group - sendSize - 1, child);
		}
		return true;
	}

	/**
	 * 完全展开列表
	 */
	private void expandAllGroups() {
		ExpandableListAdapter adapter = dishesListView.getExpandableListAdapter();
		// The adapter is checked for null because this can be reached through resetDishesView,
		// which does not check whether a list adapter has been set.
		if (adapter != null) {
			int size = adapter.getGroupCount();
			for (int i = 0; i < size; i++) {
				dishesListView.expandGroup(i);
			}
		}
	}

	/** 未下单列表点击监听器 */
	private DishActionListener dishListener;
	/** 已下单列表点击监听器 */
	private DishActionListener packageListener;

	public void setDishActionListener(DishActionListener lis) {
		dishListener = lis;
	}

	public void setPackageListener(DishActionListener lis) {
		packageListener = lis;
	}

	/**
	 * 设置菜品列表操作监听器
	 */
	public void setDishListener(final ItemChangeListener lis) {
		// UI index => Real index
		dishAdapter.setChangeListener(new ItemChangeListener() {
			@Override
			public void onItemDelete(OrderItemBean dish, int index) {
				// Only the adapter's UI index is converted. A null result means the placeholder
				// row, so the outer listener is not called.
				Integer realIdx = toDataIndex(index);
				if (realIdx != null) {
					lis.onItemDelete(dish, realIdx);
				}
			}

			@Override
			public void onQtyChanged(OrderItemBean dish, int index, float oldQty, float newQty) {
				Integer realIdx = toDataIndex(index);
				if (realIdx != null) {
					lis.onQtyChanged(dish, realIdx, oldQty, newQty);
				}
			}
		});
	}

	/**
	 * 根据选中项，获取实际的被点击列表项索引
	 * 
	 * @param uiIndex 界面列表项索引（组菜品序号）
	 * @return 实际列表项索引（原始菜品序号）或空（未下单列表头占位）
	 */
	private Integer toDataIndex(int uiIndex) {
		// Example with 2 sent items: index 1 → 1, index 2 → null, index 4 → 4-2-1 = 1 in the
		// unsent list. With 0 sent items every index is returned unchanged.
		int sendSize = dishAdapter.getItemCount();
		if (sendSize == 0) {
			// 已下单列表为空，index相同
			return uiIndex;
		} else if (uiIndex >= 0 && uiIndex < sendSize) {
			// 已下单列表点击
			return uiIndex;
		} else if (uiIndex == sendSize) {
			// 未下单列表头占位点击，忽略
			return null;
		} else {
			// 未下单列表实际项点击
			return uiIndex - sendSize - 1;
		}
	}
	
	/**
	 * 刷新界面
	 */
	public void refreshDishes() {
		// Uses the adapter made by the last bindDishes call. Each bindDishes call makes a new
		// adapter, so a change listener set through setDishListener must be set again after it.
		dishAdapter.notifyDataSetChanged();
	}

	/**
	 * 展开列表，移动到顶部
	 */
	public void resetDishesView() {
		// 默认选中列表首项
		dishAdapter.selectGroup(0);
		// Group 0 is selected first, then all groups are expanded and the list is scrolled, so the
		// first row is both visible and highlighted.
		dishAdapter.notifyDataSetChanged();
		expandAllGroups();
		scrollToTop();
	}

	/**
	 * 重置选择
	 */
	public void clearSelection() {
		// 默认选中列表首项
		dishAdapter.selectGroup(0);
		dishAdapter.notifyDataSetChanged();
	}

	/**
	 * 滚动列表至顶部
	 */
	private void scrollToTop() {
		// The jump to position 0 and the selection after any header view are followed by a smooth
		// scroll to position 0, which also covers a scroll already in motion.
		dishesListView.setSelection(0);
		dishesListView.setSelectionAfterHeaderView();
		dishesListView.smoothScrollToPosition(0);
	}

	// --------------------------- 选项列表 --------------------------

	public void setOptionsAdapter(ListAdapter adapter) {
		optionsListView.setAdapter(adapter);
	}

	/**
	 * 选项列表点击事件
	 */
	static void onOptionClick(ValueCallback<Integer> lis, AdapterView<?> parent, View view, int position, long id) {
		// Only the clicked position reaches the callback; the parent view, row view and id are
		// dropped.
		lis.accept(position);
	}
	
	public void setOptionClickListener(final ValueCallback<Integer> lis) {
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onOptionClick(lis, parent, view, position, id);
			}
		});
	}

	// ------------------------ 界面显示更新 ------------------------

	/**
	 * 备注
	 */
	public void setOrderRemark(String remark) {
		orderRemarkView.setText(remark);
	}

	/**
	 * 获取当前设置的备注内容
	 */
	public String getOrderRemark() {
		// Returns the text now shown, which may have been set by bindTable or setOrderRemark.
		return orderRemarkView.getText().toString();
	}

	/**
	 * 设置单号、员工名等信息
	 */
	public void bindTable(TableBean table) {
		// The table's order_info and user must be non-null here, since fields are read from them
		// directly.
		orderSnView.setText(table.order_info.sn);
		orderRemarkView.setText(table.order_info.remark);
		waiterView.setText(table.user.name);
		tableNameView.setText(table.name);
		// The count is turned into text so that a numeric value is shown as a number, not passed
		// to the setText overload that takes a resource id.
		dinnersCountView.setText(String.valueOf(table.customer_count));
		tableRemarkView.setText(table.remark);
		handOrderView.setText(table.manual_id);
	}

	/**
	 * 设置消费情况
	 * 
	 * @param qty 已下单数量
	 * @param exPrice 已下单总价
	 * @param inPrice 未下单总价
	 */
	public void showTotals(float qty, float exPrice, float inPrice) {
		sendCountView.setText(MoneyFormatter.format(qty));
		sendTotalView.setText(MoneyFormatter.format(exPrice));
		// The grand total adds the sent and unsent totals before formatting. For example, exPrice
		// 30.5 and inPrice 12 give 42.5.
		dishesTotalView.setText(MoneyFormatter.format(exPrice + inPrice));
	}

	/**
	 * 菜品列表项点击事件监听器
	 */
	public interface DishActionListener {
		/** 菜品/套餐点击 */
		void onItemClick(OrderItemBean item, int index);
		/** 套餐子菜点击 */
		void onPkgItemClick(OrderItemBean pkgItem, OrderPkgDish item, int itemIndex, int pkgIndex);
	}

	/**
	 * 菜品列表项操作事件监听器（删除、数量变化）
	 */
	public interface ItemChangeListener {
		/** 菜品删除 */
		void onItemDelete(OrderItemBean item, int index);
		/** 菜品数量变化 */
		void onQtyChanged(OrderItemBean item, int index, float oldQty, float newQty);
	}
}
