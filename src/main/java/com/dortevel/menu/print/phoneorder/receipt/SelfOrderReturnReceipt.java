/*
 * Prints the return note for a phone self-order. It reuses the send receipt's header fields but
 * has its own title and an item table that holds only returned rows. The footer sums each item's
 * return subtotal and prints the total as a negative amount.
 */
package com.dortevel.menu.print.phoneorder.receipt;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

import junit.framework.Assert;

/**
 * 手机自助点餐退餐TK单。
 * 
 */
public class SelfOrderReturnReceipt extends SelfOrderSendReceipt {

	public SelfOrderReturnReceipt(MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
		super(order, items);
	}

	@Override
	protected String formatTitle(PrinterParam param) {
		return EscPosTextBuilder.bigCenteredLine(param.paperType,
				ResourceUtils.getString(R.string.phone_order_return_note));
	}

	/**
	 * Replaces the sale/return split of the base class. Every item is printed as a return row
	 * numbered from 1, and the send receipt's double-height wrapping is not applied.
	 */
	@Override
	protected String buildItems(PrinterParam param, List<MpSelfOrderItemBean> items) {
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < items.size(); i++) {
			MpSelfOrderItemBean item = items.get(i);
			// Each item passed in must have a positive returned quantity; otherwise the assertion
			// throws before the row is built.
			Assert.assertTrue(item.returned_qty > 0);
			result.append(buildItem(param, item, i + 1, true));
		}

		return result.toString();
	}

	@Override
	protected String formatFooter(PrinterParam param) {
		float total = 0.0f;
		for (MpSelfOrderItemBean item : items) {
			total += item.returnSubTotal();
		}
		// Return subtotals of 30 and 12 add up to 42, which prints as the negated total -42.
		return formatField(R.string.total_amount, MoneyFormatter.format(-total)) + "\r\n";
	}
}
