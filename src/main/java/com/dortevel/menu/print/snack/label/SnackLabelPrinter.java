/*
 * Builds label-printer command text for a snack order, one label per portion. createTask calls
 * formatPages, which stamps printTime, emits the label size and setup commands, and then repeats
 * the body page times. formatBody counts every portion first, so that each label can show its
 * seq/total, and then writes one single or combo label per portion. Each label restarts cursorY at
 * the logo offset and moves it down by fixed steps while appending the clear, serial, name, remark
 * and price commands, followed by a print command.
 */
package com.dortevel.menu.print.snack.label;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackCookwayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.snack.kitchen.OrderSplitter;
import com.dortevel.menu.print.command.label.LabelCommand;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.LabelType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 快厨标签格式
 */
public class SnackLabelPrinter extends AbstractReceiptPrinter {

	private LabelFormatBean labelFormat;
	private SnackOrderDetailBean order;
	private SnackBillDetailBean bill;
	/**
	 * Y position in dots of the next label line; formatBody resets it before each label and the
	 * label formatters advance it.
	 */
	private int cursorY = 56;

	public SnackLabelPrinter(LabelFormatBean labelFormat, SnackOrderDetailBean order, SnackBillDetailBean bill) {
		this.labelFormat = labelFormat;
		this.order = order;
		this.bill = bill;
	}

	@Override
	public PrintTask createTask(NoteType noteType, final PrintSchemeBean schemeBean) {
		// formatPages has to run before printTime is read below, because it is what sets
		// printTime.
		String content = formatPages(schemeBean);
		PrintTask task = new PrintTask(schemeBean, noteType, content);
		task.bill_id = bill.getSn();
		task.table_name = bill.getBrand_num();
		task.action_time = printTime;
		return task;
	}

	@Override
	public String formatPages(final PrintSchemeBean schemeBean) {
		printTime = DateUtils.formatDateTime(System.currentTimeMillis());
		StringBuilder pages = new StringBuilder();

		// 初始化指令及设置标签尺寸
		PrinterParam param = schemeBean.toPrinterParameter();
		// Size and setup are sent once, ahead of all copies.
		pages.append(param.labelType.size());
		pages.append(LabelCommand.setup());
		// 打印内容
		String body = formatBody(schemeBean);
		// Sends page copies of the same body; page 2 prints every label twice, and a page of 0 or
		// less sends only the size and setup commands.
		for (int i = schemeBean.page; i > 0; i--) {
			pages.append(body);
		}
		return pages.toString();
	}

	@Override
	protected String formatBody(PrintSchemeBean schemeBean) {
		StringBuilder body = new StringBuilder();
		PrinterParam param = schemeBean.toPrinterParameter();

		// 所有菜品份数
		int total = 0;
		// This first pass only counts. A single adds its qty, and a combo adds its qty times each
		// selected dish qty; one single of 2 plus a combo of 2 with dishes of 1 and 3 gives 2 +
		// 2×1 + 2×3 = 10.
		for (SnackOrderItemBean item : order.items) {
			if (item.isSingle()) {
				total += item.qty;
			} else {
				ArrayList<SnackOrderItemBean> dishes = OrderSplitter.expandCombo(item);
				for (SnackOrderItemBean expand : dishes) {
					List<SnackOrderPkgDish> pkgs = expand.getSelectedDishes();
					for (SnackOrderPkgDish pkg : pkgs) {
						total += expand.qty * pkg.qty;
					}
				}
			}
		}

		// count is the running serial shared by singles and combos, printed as seq against the
		// total above.
		int count = 0;
		for (SnackOrderItemBean item : order.items) {
			if (item.isSingle()) {
				for (int i = 0; i < item.qty; i++) {
					// Each label starts at the logo offset, which leaves room above for the logo
					// when has_logo is set.
					cursorY = logoOffset();
					// 流水号
					count += 1;
					body.append(formatSingleLabel(param, item, count, total));
				}
			} else {
				ArrayList<SnackOrderItemBean> dishes = OrderSplitter.expandCombo(item);
				for (SnackOrderItemBean expand : dishes) {
					// One label per combo portion per dish portion: a combo qty of 2 with a dish
					// qty of 3 gives 6 labels for that dish.
					for (int i = 0; i < item.qty; i++) {
						List<SnackOrderPkgDish> pkgs = expand.getSelectedDishes();
						for (SnackOrderPkgDish pkg : pkgs) {
							for (int j = 0; j < pkg.qty; j++) {
								cursorY = logoOffset();
								// 流水号
								count += 1;
								// 单品输出
								body.append(formatComboLabel(param, pkg, count, total));
							}
						}
					}
				}
			}
		}

		return body.toString();
	}

	private int logoOffset() {
		// Reserves 56 dots for the logo; otherwise the label starts at the top.
		return labelFormat.has_logo ? 56 : 0;
	}

	@Override
	protected String formatTitle(PrinterParam param) {
		return "";// 标签打印没有标题
	}

	@Override
	protected String formatItems(PrinterParam param) {
		return "";// 标签没有明细部分
	}

	@Override
	protected String formatFooter(PrinterParam param) {
		return "";// 标签没有页脚
	}

	// 单品标签
	protected String formatSingleLabel(PrinterParam param, SnackOrderItemBean item, int seq, int total) {
		StringBuilder builder = new StringBuilder();

		// 流水号
		String sn = LabelCommand.labelPair(param.labelType, bill.getBrand_num(), seq + "/" + total);

		// 清除缓存
		builder.append(LabelCommand.clear());
		// 流水号
		builder.append(LabelCommand.textDoubleHeight(cursorY, sn));
		// The double-height serial line advances 52 dots and so does the name line; the remark and
		// price lines advance 30.
		cursorY += 52;
		// 商品名称
		builder.append(textLine(cursorY, item.name, param.labelType));
		cursorY += 52;
		
		/**
		 * 中间单行按 单据备注,做法,菜单备注,打包 依次拼装输出
		 */
		// 商品信息 : 备注 做法 打包
		String remark = joinRemarks(order.remark, item.cookways, item.remark, item.is_packaged);
		// joinRemarks returns an empty string when there is nothing to show, and a blank centred
		// line is still emitted.
		builder.append(LabelCommand.textLine(cursorY, LabelCommand.centeredText(param.labelType, remark)));
		
		if (labelFormat.has_logo) {
			cursorY += 30;
			// $ 单价    时间
			String price = LabelCommand.labelPair(param.labelType, 
					formatFloatField(R.string.price, item.price / item.qty), DateUtils.getCurrentTime("HH:mm"));
			builder.append(LabelCommand.textLine(cursorY, price));
		} else {
			cursorY += 30;
			// $ 单价
			String ipoint = LabelCommand.centeredText(param.labelType, formatFloatField(R.string.price, item.unit.price));
			builder.append(LabelCommand.textLine(cursorY, ipoint));
			cursorY += 30;
			// 店铺名称  时间
			String timePoint = LabelCommand.centeredText(param.labelType, 
					ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
			builder.append(LabelCommand.textLine(cursorY, timePoint));
		}
		
		// 打印
		builder.append(LabelCommand.print(1, 1));
		return builder.toString();
	}

	protected String formatComboLabel(PrinterParam param, SnackOrderPkgDish pkg, int seq, int total) {
		StringBuilder builder = new StringBuilder();

		// 流水号
		String sn = LabelCommand.labelPair(param.labelType, bill.getBrand_num(), seq + "/" + total);

		// 清除缓存
		builder.append(LabelCommand.clear());
		// 流水号
		builder.append(LabelCommand.textDoubleHeight(cursorY, sn));
		cursorY += 52;
		// 商品名称
		builder.append(textLine(cursorY, pkg.name, param.labelType));
		cursorY += 52;
		
		/**
		 * 中间单行按 单据备注,做法,菜单备注,打包 依次拼装输出
		 */
		// 商品信息 : 备注 做法 打包
		String remark = joinRemarks(order.remark, pkg.cookways, pkg.remark, pkg.is_packaged);
		builder.append(LabelCommand.textLine(cursorY, LabelCommand.centeredText(param.labelType, remark)));
		
		// The price comes from the cached dish's unit matching unit_id rather than from the combo
		// entry.
		UnitPriceBean unit = DishCache.getDishById(pkg.dish_id).getUnitById(pkg.unit_id);
		if (labelFormat.has_logo) {
			cursorY += 30;
			// $ 单价    时间
			String price = LabelCommand.labelPair(param.labelType, 
					formatFloatField(R.string.price, unit.price), DateUtils.getCurrentTime("HH:mm"));
			builder.append(LabelCommand.textLine(cursorY, price));
		} else {
			cursorY += 30;
			// $ 单价
			String ipoint = LabelCommand.centeredText(param.labelType, formatFloatField(R.string.price, unit.price));
			builder.append(LabelCommand.textLine(cursorY, ipoint));
			cursorY += 30;
			// 店铺名称  时间
			String timePoint = LabelCommand.centeredText(param.labelType, 
					ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
			builder.append(LabelCommand.textLine(cursorY, timePoint));
		}
		
		// 打印
		builder.append(LabelCommand.print(1, 1));
		return builder.toString();
	}
	
	/**
	 * 按菜名字号选择输出方式
	 * 
	 * @param position 文本行Y轴起始位置
	 * @param value 显示文本
	 * @param labelType 标签尺寸
	 */
	protected String textLine(int position, String value, LabelType labelType) {
		// A medium dish text size uses the normal centred text command; any other size value uses
		// the wide one.
		return labelFormat.dish_text_size == PrintTextSize.MEDIUM_SIZE.value ? 
				LabelCommand.centerTextAt(position, value, labelType) : 
					LabelCommand.centerTextAtWide(position, value, labelType);
	}
	
	/**
	 * 拼装单据备注、做法、菜单备注和打包
	 * 
	 * @param orderRemark 单据备注
	 * @param cookways 做法
	 * @param itemReamrk 菜单备注
	 * @param isPackaged 是否打包
	 * @return 以逗号分隔的文本
	 */
	protected String joinRemarks(String orderRemark, List<SnackCookwayBean> cookways, 
			String itemReamrk, boolean isPackaged) {
		
		// With no cookways, both remarks empty and no packaging, the method returns an empty
		// string without building anything.
		if ((cookways != null && cookways.size() != 0) || !TextUtils.isEmpty(orderRemark) || 
				!TextUtils.isEmpty(itemReamrk) || isPackaged) {

			StringBuilder sb = new StringBuilder();
			// 单据备注
			if (!TextUtils.isEmpty(orderRemark)) {
				// Parts are appended in a fixed order (order remark, cookway names, item remark,
				// packaged note), each followed by a comma.
				sb.append(orderRemark).append(",");
			}
			if (cookways != null) {
				// 做法
				for (CookWayBean cook : cookways) {
					sb.append(cook.name).append(",");
				}
			}
			// 菜单备注
			if (!TextUtils.isEmpty(itemReamrk)) {
				sb.append(itemReamrk).append(",");
			}
			// 打包
			if (isPackaged) {
				sb.append(ResourceUtils.getString(R.string.label_package)).append(",");
			}
			
			String result = sb.toString();

			// 删除最后一个,
			if (!TextUtils.isEmpty(result)) {
				// Drops the trailing comma, so remark A with cookway B builds "A,B," and returns
				// "A,B".
				result = result.substring(0, result.length() - 1);
			}
			return result;
		}
		return "";
	}

}
