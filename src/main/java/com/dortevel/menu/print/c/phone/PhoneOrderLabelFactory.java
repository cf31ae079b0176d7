/*
 * Builds the label note for a phone order, with labels only for items that still have some
 * quantity not returned.
 */
package com.dortevel.menu.print.c.phone;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.label.LabelOrderPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;
import java.util.List;

/**
 * C版手机点菜标签相关类型产品工厂
 * 
 */
public class PhoneOrderLabelFactory extends PrintNoteFactory {

	public PhoneOrderLabelFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造手机点菜标签
	 * 
	 * @param formatBean
	 *            标签格式工具类
	 * @param orderBean
	 *            手机点菜单主信息
	 * @param itemList
	 *            手机点菜单详细信息
	 */
	public AbstractReceiptPrinter createNote(LabelFormatBean formatBean, MpSelfOrderBean orderBean, List<MpSelfOrderItemBean> itemList) {
		AbstractReceiptPrinter note = null;
		// The filter runs before the type check, so it walks the whole list even when the type
		// does not match and null is returned. Example: qty 2 with returned_qty 1 is kept, while
		// qty 1 with returned_qty 1 is dropped.
		List<MpSelfOrderItemBean> newItemList = new ArrayList<MpSelfOrderItemBean>();
		for (MpSelfOrderItemBean item : itemList) {
			if (item.returned_qty < item.qty) {
				newItemList.add(item);
			}
		}
		switch (type) {
			case LABEL_PHONE_ORDER_SEND:
				note = new LabelOrderPrinter(formatBean, orderBean, newItemList);
				break;
		}
		return note;
	}
}
