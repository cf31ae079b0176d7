/*
 * Builds kitchen and production tickets for a phone order. createNote picks one of four printers
 * by the stored note type and filters the items before handing them over. Send tickets get only
 * items with some quantity not yet returned, and return tickets get only items with any returned
 * quantity. An item that is partly returned lands in both lists, so it can appear on both a send
 * ticket and a return ticket.
 */
package com.dortevel.menu.print.c.phone;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.kitchen2.KitchenPhoneOrderSendPrinter;
import com.dortevel.menu.print.kitchen2.KitchenReturnOrderPrint;
import com.dortevel.menu.print.kitchen2.PhoneOrderReturnPrinter;
import com.dortevel.menu.print.kitchen2.ProductionPhoneOrderSendPrinter;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.ArrayList;
import java.util.List;

/**
 * C版手机点菜厨打相关类型产品工厂
 * 
 */
public class PhoneOrderKitchenFactory extends PrintNoteFactory {

	public PhoneOrderKitchenFactory(NoteType type) {
		super(type);
	}

	/**
	 * 构造手机点菜厨打
	 * 
	 * @param formatBean
	 *            出品单格式工具类
	 * @param orderBean
	 *            手机点菜单主信息
	 * @param itemList
	 *            手机点菜单详细信息
	 */
	public AbstractReceiptPrinter createNote(KitchenFormatBean formatBean, MpSelfOrderBean orderBean, List<MpSelfOrderItemBean> itemList) {
		AbstractReceiptPrinter note = null;
		// For an unmatched type no filter runs and null is returned, because each filter is called
		// only inside its matching branch.
		switch (type) {
			case KITCHEN_PHONE_ORDER_SEND:
				note = new KitchenPhoneOrderSendPrinter(formatBean, orderBean, selectPendingItems(itemList));
				break;
			case PRODUCTION_PHONE_ORDER_SEND:
				note = new ProductionPhoneOrderSendPrinter(formatBean, orderBean, selectPendingItems(itemList));
				break;
			case KITCHEN_PHONE_ORDER_RETURN:
				note = new KitchenReturnOrderPrint(formatBean, orderBean, selectReturnedItems(itemList));
				break;
			case PRODUCTION_PHONE_ORDER_RETURN:
				note = new PhoneOrderReturnPrinter(formatBean, orderBean, selectReturnedItems(itemList));
				break;
		}
		return note;
	}

	/**
	 * 选择待出菜的商品 未退数量小于总数量
	 * 
	 * @param itemList
	 */
	private List<MpSelfOrderItemBean> selectPendingItems(List<MpSelfOrderItemBean> itemList) {
		List<MpSelfOrderItemBean> newItemList = new ArrayList<MpSelfOrderItemBean>();
		for (MpSelfOrderItemBean item : itemList) {
			// Example: qty 3 with returned_qty 1 is kept (1 < 3), while qty 2 with returned_qty 2
			// is dropped as fully returned.
			if (item.returned_qty < item.qty) {
				newItemList.add(item);
			}
		}
		return newItemList;
	}

	/**
	 * 选择已退商品
	 * 
	 * @param itemList
	 */
	private List<MpSelfOrderItemBean> selectReturnedItems(List<MpSelfOrderItemBean> itemList) {
		List<MpSelfOrderItemBean> newItemList = new ArrayList<MpSelfOrderItemBean>();
		for (MpSelfOrderItemBean item : itemList) {
			// The returned list is new, but it holds the same item objects as the input list.
			if (item.returned_qty > 0) {
				newItemList.add(item);
			}
		}
		return newItemList;
	}

}
