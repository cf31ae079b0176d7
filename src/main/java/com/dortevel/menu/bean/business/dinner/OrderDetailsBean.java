/*
 * Holds one dine-in order's items keyed by item id and keeps order_info.total in step as dishes
 * are added, reduced, weighed, presented or returned. maxItemId and maxPkgId track the highest
 * item and package-dish ids seen. initialize or setItems raise them from loaded items, and
 * addDishOffline hands out the next ids locally. addDishOnline, subDishOnline and changeDishset
 * leave the total untouched; the offline and other edit methods recompute it through getTotal.
 */
package com.dortevel.menu.bean.business.dinner;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class OrderDetailsBean extends BaseBean implements Cloneable
{

	private long maxItemId = 0;
	private int maxPkgId = 0;
	/**
	 * Keyed by item id, so putting an item with an existing id replaces it instead of adding a
	 * duplicate.
	 */
	private ArrayMap<Long, OrderItemBean> items = new ArrayMap<Long, OrderItemBean>();
	private String remark;

	public OrderInfoBean order_info =new OrderInfoBean();

	/**
	 * 初始化
	 */
	public void initialize()
	{
		// Raises the counters to the largest item id and package-dish id present, so later offline
		// additions get unused ids.
		for (OrderItemBean item : items.values())
		{
			maxItemId = Math.max(maxItemId, item.id);
			for (OrderGroup group : item.groups)
				for (OrderPkgDish pkgItem : group.combos)
					maxPkgId = Math.max(pkgItem.getId(), maxPkgId);
		}
	}

	/**
	 * 获取items
	 */
	public List<OrderItemBean> getItems()
	{
		final List<OrderItemBean> itemList = new ArrayList<OrderItemBean>();
		for (int i = 0; i < items.size(); i++)
		{
			itemList.add(items.valueAt(i));
		}
		return itemList;
	}

	/**
	 * 设置items
	 */
	public void setItems(final List<OrderItemBean> itemList)
	{
		// Clearing drops old items but not the counters, which can only rise here.
		items.clear();
		for (OrderItemBean item : itemList)
		{
			maxItemId = Math.max(maxItemId, item.id);
			for (OrderGroup group : item.groups)
				for (OrderPkgDish pkgItem : group.combos)
					maxPkgId = Math.max(pkgItem.getId(), maxPkgId);
			items.put(item.id, item);
		}
	}

	/**
	 * 通过 item id 获取点餐信息
	 */
	@JSONField(serialize = false, deserialize = false)
	public OrderItemBean getOrderItem(final long itemId)
	{
		return items.get(itemId);
	}

	public String getRemark(){return remark;}

	public void setRemark(String remark)
	{
		// Stores the remark both here and in order_info, so the two agree after every set.
		this.remark=this.order_info.remark=  remark;
	}

	/**
	 * 在线加菜
	 */
	public boolean addDishOnline(final List<OrderItemBean> newItems)
	{
		for (OrderItemBean item : newItems)
		{
			// Server-assigned ids are kept as given; the counters are not raised and the total is
			// not recomputed.
			items.put(item.id, item);
		}
		return true;
	}

	/**
	 * 离线加菜
	 */
	public boolean addDishOffline(final List<OrderItemBean> newItems)
	{
		for (OrderItemBean item : newItems)
		{
			// Pre-increment: with maxItemId 7, the first new item gets 8 and the counter becomes
			// 8.
			item.id = ++maxItemId;
			for (OrderGroup group : item.groups)
				for (OrderPkgDish pkgItem : group.combos)
					pkgItem.setId(++maxPkgId);
			items.put(item.id, item);
		}
		//通过所有点菜计算总价
		order_info.total = getTotal();
		return true;
	}

	/**
	 * 减菜
	 */
	public void subDishOnline(final long itemId, final float qty)
	{
		final OrderItemBean item = items.get(itemId);
		// Precondition: the removed quantity may not exceed what remains after returns; qty 5 with
		// 2 returned allows at most 3.
		Assert.assertTrue(qty <= item.qty - item.returned_qty);
		item.qty -= qty;
		// The presented quantity drops by the same amount but not below 0; presented 1 and
		// removing 2 gives 0.
		if(qty <= item.presented_qty)
			item.presented_qty -= qty;
		else
			item.presented_qty = 0f;
		if (item.qty == 0)
			items.remove(itemId);
	}

	/**
	 * 减菜
	 */
	public void subDishOffline(final long itemId, final float qty)
	{
		subDishOnline(itemId, qty);
		//通过所有点菜计算总价
		order_info.total = getTotal();
	}

	/**
	 * 确认称重
	 */
	public boolean confirmWeight(final long itemId, final float qty)
	{
		final OrderItemBean item = getOrderItem(itemId);
		if (item != null)
		{
			item.qty = qty;
			item.need_to_be_weighed = 0;
			order_info.total = getTotal();
			return true;
		}
		return false;
	}

	/**
	 * 上菜
	 */
	public boolean servingDish(final long itemId, final Integer comboId)
	{
		final OrderItemBean item = getOrderItem(itemId);
		// A null comboId targets the item itself; otherwise the matching package dish found by
		// getOrderPkgItem.
		return comboId == null ? item.setServiceMode(0) : getOrderPkgItem(item, comboId).setServiceMode(0);
	}

	/**
	 * 催菜
	 */
	public boolean urgeDish(final long itemId, @Nullable final Integer comboId)
	{
		final OrderItemBean item = getOrderItem(itemId);
		return comboId == null ? item.setUrged() : getOrderPkgItem(item, comboId).setUrged();
	}

	/**
	 * 赠送
	 */
	public float presentDish(final long itemId, final float qty, final String reason)
	{
		final OrderItemBean item = getOrderItem(itemId);
		// Limited to the quantity not yet presented, so presented_qty cannot pass qty here.
		Assert.assertTrue(qty <= item.qty - item.presented_qty);
		item.presented_qty += qty;
		item.reason_of_present = reason;
		order_info.total = getTotal();

		return item.presented_qty;
	}

	/**
	 * 取消赠送
	 */
	public float cancelPresentedDish(final long itemId)
	{
		final OrderItemBean item = getOrderItem(itemId);
		item.presented_qty = 0;
		item.reason_of_present = null;
		order_info.total = getTotal();

		return item.presented_qty;
	}

	/**
	 * 退菜
	 */
	public float returnDish(final long itemId, final float qty, final String reason)
	{
		final OrderItemBean item = getOrderItem(itemId);
		Assert.assertTrue(qty <= item.qty - item.returned_qty);
		item.returned_qty += qty;
		item.reason_of_return = reason;
		order_info.total = getTotal();

		return item.returned_qty;
	}

	/**
	 * 整单退菜
	 */
	public void returnOrder()
	{
		for (int i = 0; i < items.size(); i++)
		{
			OrderItemBean item = items.valueAt(i);
			// Marks every unit returned, which zeroes each item's base price term in getTotal
			// while add prices still count.
			item.returned_qty = item.qty;
		}
		order_info.total = getTotal();
	}

	/**
	 * 改菜
	 */
	public boolean changeDishset(final OrderItemBean item)
	{
		Assert.assertTrue(items.get(item.id) != null);
		items.put(item.id, item);
		return true;
	}

	/**
	 * 获取pkg dish 信息
	 */
	private OrderPkgDish getOrderPkgItem(final OrderItemBean item, final int comboId)
	{
		OrderPkgDish pkgItem = null;
		for (OrderGroup group : item.groups)
		{
			// Searches groups in order and stops at the first one holding the combo id; the result
			// is null if none does.
			pkgItem = group.getAtComboId(comboId);
			if (pkgItem != null)
				break;
		}
		return pkgItem;
	}

	/**
	 * @return 订单总价
	 */
	private float getTotal()
	{
		float total = 0.f;
		for (int i=0;i<items.size();i++)
		{
			OrderItemBean item  = items.valueAt(i);
			// Example: unit price 12, qty 3 and 1 returned add 24 plus getAddPrice(); presented
			// units are not subtracted.
			final float itemPrice = item.unit_price * (item.qty - item.returned_qty);
			total += itemPrice + item.getAddPrice();
		}
		return total;
	}

	@Override
	public OrderDetailsBean clone()
	{
		// items and order_info are replaced by copies so the clone gets its own map; maxItemId,
		// maxPkgId and remark carry over.
		OrderDetailsBean cloned = (OrderDetailsBean) super.clone();
		cloned.items = new ArrayMap<>();
		for (int i =0;i<items.size();i++)
		{
			cloned.items.put(items.keyAt(i),items.valueAt(i).clone());
		}
		cloned.order_info = order_info.clone();
		return cloned;
	}
}
