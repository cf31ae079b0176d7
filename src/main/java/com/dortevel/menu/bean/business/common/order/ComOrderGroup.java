/*
 * A set-meal group in an order: one Group base record plus the packaged dishes chosen in it.
 * Cloning copies the base record and each dish, and equality compares the base record and the dish
 * lists through ListUtils.isSameList.
 */
package com.dortevel.menu.bean.business.common.order;

import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.lib.utils.common.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ComOrderGroup implements Serializable, Cloneable
{

	public Group base_info;

	public ArrayList<ComOrderPkgDish> combos;

	public ComOrderGroup()
	{
		combos = new ArrayList<ComOrderPkgDish>();
	}

	@Override
	public ComOrderGroup clone()
	{
		try
		{
			ComOrderGroup clone = (ComOrderGroup) super.clone();

			clone.base_info = base_info.clone();

			// A fresh list is needed because super.clone() leaves the clone sharing the original's
			// combos list.
			clone.combos = new ArrayList<ComOrderPkgDish>();
			for (ComOrderPkgDish dish : combos)
				clone.combos.add(dish.clone());

			return clone;
		} catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj instanceof ComOrderGroup)
		{
			ComOrderGroup rhs = (ComOrderGroup) obj;
			return (base_info == null ? rhs.base_info == null : base_info.equals(rhs.base_info))
					&& ListUtils.isSameList(combos, rhs.combos);
		}
		return false;
	}
}
