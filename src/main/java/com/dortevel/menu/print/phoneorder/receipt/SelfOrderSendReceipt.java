/*
 * Prints the kitchen ticket for a phone self-order. The title has the shop name above the note
 * name. The header fields hold the self-order info, bill serial, customer count, print time and
 * ordering member, laid out as left/right pairs, or with time and member on separate lines for 58
 * mm paper. The item rows from the base class are printed in double height. The footer lists the
 * dish count and subtotal, each order concession present, the total after concessions, and the
 * shop phone and address.
 */
package com.dortevel.menu.print.phoneorder.receipt;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ConcessionInfoBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 手机自助点餐TK单。
 * 
 */
public class SelfOrderSendReceipt extends SelfOrderReceiptBase {

	public SelfOrderSendReceipt(MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
		super(order, items);
	}

	@Override
	protected String formatTitle(PrinterParam param) {
		return EscPosTextBuilder.mediumCenteredLine(param.paperType, ShopInfo.getShopName())
				+ EscPosTextBuilder.bigCenteredLine(param.paperType,
						ResourceUtils.getString(R.string.phone_order_send_note));
	}

	@Override
	protected String formatItems(PrinterParam param) {
		// With no customer count the right side of the bill-serial row is left empty.
		String customers = order.customer_count == null ? "" : formatIntField(R.string.customers,
				order.customer_count);
		String billSn = formatField(R.string.label_bill_sn, order.sn);
		String placeOrderTime = formatField(R.string.operate_time, printTime);
		String name = formatField(R.string.order_person, order.mp_member.name);

		StringBuilder result = new StringBuilder();
		result.append(formatSelfOrder(order));
		result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
				billSn, customers));

		// 点菜时间/人
		if (param.paperType == PaperType.PAPER_58) {
			// 58mm单栏，分两行输出。
			result.append(placeOrderTime).append("\r\n");
			result.append(name).append("\r\n");
		} else {
			result.append(EscPosTextBuilder.alignedPair(param.paperType,
					1, placeOrderTime, name));
		}

		return result.toString();
	}

	@Override
	protected String buildItems(PrinterParam param, List<MpSelfOrderItemBean> items) {
		// Also reached when a subclass calls super.buildItems, so anything that goes through this
		// method prints in double height.
		return EscPosTextBuilder.doubleHeight(super.buildItems(param, items));
	}

	@Override
	protected String formatFooter(PrinterParam param) {

		StringBuilder result = new StringBuilder();

		String qty = MoneyFormatter.format(order.dish_qty, 1);
		// The dish quantity, shown with one decimal, is followed by the order subtotal
		// right-aligned in an 18-character cell, so both values sit on the right side of the total
		// row.
		String totalWidget = qty + EscPosTextBuilder.formatCell(param.paperType,
				MoneyFormatter.format(order.subtotal), 18, Align.RIGHT);

		// 打印菜总计。
		result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
				ResourceUtils.getString(R.string.total), totalWidget));

		// 打印优惠和折扣
		ConcessionInfoBean order_discount = order.getConcession(ConcessionInfoBean.TYPE_DISCOUNT_ORDER);
		if (order_discount != null) {
			result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
					ResourceUtils.getString(R.string.discount_amount), MoneyFormatter.format(-order_discount.amount)));
		}

		ConcessionInfoBean appreciation = order.getConcession(ConcessionInfoBean.TYPE_FULFILLED_BENEFIT);
		if (appreciation != null) {
			result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
					ResourceUtils.getString(R.string.fulfilled_benefit), MoneyFormatter.format(-appreciation.amount)));
		}

		ConcessionInfoBean coupon = order.getConcession(ConcessionInfoBean.TYPE_COUPON);
		if (coupon != null) {
			result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
					ResourceUtils.getString(R.string.label_coupon), MoneyFormatter.format(-coupon.amount)));
		}

		// 本单优惠后总计
		result.append(EscPosTextBuilder.alignedPair(param.paperType, 1,
				ResourceUtils.getString(R.string.label_total_after_discount), MoneyFormatter.format(order.total)));

		// 分隔线
		result.append(EscPosTextBuilder.divider(param.paperType));

		// 门店地址/电话
		result.append(buildShopContact());

		return result.toString();
	}

	private String buildShopContact() {
		StringBuilder result = new StringBuilder();
		result.append(formatField(R.string.label_phone,
				String.valueOf(ShopInfo.getPhone()))).append("\r\n");
		result.append(formatField(R.string.label_address, ShopInfo.getAddress())).append(
				"\r\n");
		return result.toString();
	}
}
