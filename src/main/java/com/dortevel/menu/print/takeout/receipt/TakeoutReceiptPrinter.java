/*
 * Fills the takeout receipt layout for a customer receipt. The title shows the order label, a
 * starred paid or unpaid notice chosen by order source, and the shop name. The field block gives
 * the delivery time, the order remark and the print time, and the item rows are wrapped in double
 * height. The footer sums quantities and lists fees, waived fees and concessions, then prints the
 * total with payment status, the recipient's address and contact, and the shop's name, phone and
 * address. Quantities follow the base note-type rules, while subtotal and total come straight from
 * the order.
 */
package com.dortevel.menu.print.takeout.receipt;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ConcessionInfoBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

public class TakeoutReceiptPrinter extends TakeoutPrinterBase {

	/**
	 * @param noteType
	 *            票的类型.
	 * @param takeoutOrder
	 *            打印的外卖账单.
	 */
	public TakeoutReceiptPrinter(NoteType noteType, TakeoutOrderBean takeoutOrder) {
		super(noteType, takeoutOrder);
	}

	@Override
	protected String formatTitle(PrinterParam printerParam) {
		StringBuilder head = new StringBuilder();

		// NO.单号 外卖菜单
		String title = "#" + takeoutOrder.label + " " + ResourceUtils.getString(R.string.takeout_note);
		head.append(EscPosTextBuilder.bigCenteredLine(printerParam.paperType, title));

		// 网络支付预付款
		if (takeoutOrder.source == TakeoutOrderBean.SOURCE_WECHAT) {
			String paidNotice = ResourceUtils.getString(R.string.online_paid_order);
			head.append(EscPosTextBuilder.mediumCenteredLine(printerParam.paperType, wrapStars(paidNotice)));
		} else if (takeoutOrder.source == TakeoutOrderBean.SOURCE_TELEPHONE) {
			String unpaidNotice = ResourceUtils.getString(R.string.unpaid_order);
			head.append(EscPosTextBuilder.mediumCenteredLine(printerParam.paperType, wrapStars(unpaidNotice)));
		}

		// 门店名称
		head.append(EscPosTextBuilder.mediumCenteredLine(printerParam.paperType, ShopInfo.getShopName()));

		return head.toString();
	}

	@Override
	protected String formatItems(PrinterParam printerParam) {
		StringBuilder sb = new StringBuilder();

		// 送餐时间
		sb.append(EscPosTextBuilder.doubleHeight(formatField(R.string.delivery_time, DateUtils.formatTime("HH:mm", takeoutOrder.delivery_time)))).append("\r\n");
		// 备注
		if (!TextUtils.isEmpty(takeoutOrder.remark)) {
			sb.append(EscPosTextBuilder.doubleHeight(formatField(R.string.remark, takeoutOrder.remark))).append("\r\n");
		}
		// 订单时间
		sb.append(EscPosTextBuilder.doubleHeight(formatField(R.string.label_order_time, this.printTime))).append("\r\n");

		return sb.toString();
	}

	@Override
	protected String renderItems(PrinterParam printerParam, List<TakeoutOrderItemBean> itemList) {
		// A single double-height call wraps the base class's whole item section, including
		// component and cookway lines.
		return EscPosTextBuilder.doubleHeight(super.renderItems(printerParam, itemList));
	}

	@Override
	protected String formatFooter(PrinterParam printerParam) {
		StringBuilder s = new StringBuilder();

		float qty = 0;
		// Through getQty this sums remaining quantities, or on a return note the negated returned
		// quantities; combo components are not counted separately.
		for (TakeoutOrderItemBean item : takeoutOrder.items) {
			qty += getQty(item);
		}

		// ************************** 汇总部分
		float subtotal = takeoutOrder.subtotal;
		// 合计数量， 菜品合计
		String line = MoneyFormatter.format(qty, 1);
		// The quantity leads the value, and the order's subtotal follows it, right-aligned in an
		// 18-column cell.
		line += EscPosTextBuilder.formatCell(printerParam.paperType, MoneyFormatter.format(subtotal), 18, Align.RIGHT);
		s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.total), line));
		// 配送费
		if (takeoutOrder.delivery_fee > 0) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.label_delivery_fee), MoneyFormatter.format(takeoutOrder.delivery_fee)));
		}

		// 包装费
		if (takeoutOrder.baling_charges > 0) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.label_baling_charge), MoneyFormatter.format(takeoutOrder.baling_charges)));
		}

		// 免配送费
		if (takeoutOrder.freeDeliveryFee()) {
			// A waived fee is shown negated under its own label, so a free delivery fee of 5
			// prints as 5 on the fee line and -5 here.
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.label_free_delivery_fee), MoneyFormatter.format(-takeoutOrder.delivery_fee)));
		}

		// 免包装费
		if (takeoutOrder.freeBalingCharges()) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.label_free_baling_charges), MoneyFormatter.format(-takeoutOrder.baling_charges)));
		}

		// 整单折扣
		ConcessionInfoBean knock = takeoutOrder.getConcession(ConcessionInfoBean.TYPE_DISCOUNT_ORDER);
		if (knock != null) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.discount_amount), MoneyFormatter.format(-knock.amount)));
		}

		// 满(减)优惠
		ConcessionInfoBean fullCord = takeoutOrder.getConcession(ConcessionInfoBean.TYPE_FULFILLED_BENEFIT);
		if (fullCord != null) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.fulfilled_benefit), MoneyFormatter.format(-fullCord.amount)));
		}

		// 优惠券
		ConcessionInfoBean wechatCoupons = takeoutOrder.getConcession(ConcessionInfoBean.TYPE_COUPON);
		if (wechatCoupons != null) {
			s.append(EscPosTextBuilder.alignedPair(printerParam.paperType, 1, ResourceUtils.getString(R.string.label_coupon), MoneyFormatter.format(-wechatCoupons.amount)));
		}

		s.append(EscPosTextBuilder.divider(printerParam.paperType));
		// The total text already carries the payment status from formatTotalWithStatus.
		String totalLine = formatField(R.string.label_total_after_discount, formatTotalWithStatus());
		String address = formatField(R.string.label_address, takeoutOrder.recipient.getAddress());

		s.append(EscPosTextBuilder.invertedDoubleHeight(totalLine)).append("\r\n");
		s.append(EscPosTextBuilder.invertedDoubleHeight(address)).append("\r\n");
		// The recipient's address and contact lines are printed in inverted double height, like
		// the total.
		s.append(EscPosTextBuilder.invertedDoubleHeight(takeoutOrder.recipient.getContact())).append("\r\n");

		s.append(EscPosTextBuilder.divider(printerParam.paperType));
		// 门店名称
		s.append(ShopInfo.getShopName()).append("\r\n");
		// 电话
		s.append(formatField(R.string.label_phone, ShopInfo.getPhone())).append("\r\n");
		// 门店地址
		s.append(formatField(R.string.label_address, ShopInfo.getAddress())).append("\r\n");
		return s.toString();
	}

	/**
	 * 合计（付款状态）.
	 * 
	 */
	private String formatTotalWithStatus() {
		StringBuilder sb = new StringBuilder();
		sb.append(MoneyFormatter.format(takeoutOrder.total));
		sb.append("(");
		// The status word follows the same source rule as the title notice; other sources leave
		// the amount followed by empty parentheses.
		if (takeoutOrder.source == TakeoutOrderBean.SOURCE_WECHAT) {
			// 已支付
			sb.append(ResourceUtils.getString(R.string.label_order_paid));
		} else if (takeoutOrder.source == TakeoutOrderBean.SOURCE_TELEPHONE) {
			// 未支付
			sb.append(ResourceUtils.getString(R.string.non_pay_label));
		}
		sb.append(")");

		return EscPosTextBuilder.invertedDoubleHeight(sb.toString());
	}

	@Override
	protected String renderFooter(PrinterParam printerParam) {
		StringBuilder sb = new StringBuilder();
		sb.append("\r\n");
		// Two centered lines from string resources close the receipt after a blank line.
		sb.append(EscPosTextBuilder.centeredLine(printerParam.paperType, ResourceUtils.getString(R.string.zime_internet_catering)));
		sb.append(EscPosTextBuilder.centeredLine(printerParam.paperType, ResourceUtils.getString(R.string.company_website)));
		return sb.toString();
	}

	/**
	 * 用*包括文字.
	 */
	private String wrapStars(String text) {
		// Example: "paid" becomes "***** paid *****".
		return "***** " + text + " *****";
	}
}
