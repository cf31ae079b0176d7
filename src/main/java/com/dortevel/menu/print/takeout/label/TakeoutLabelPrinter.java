/*
 * Builds label-printer command text for a takeout order, with one label for each remaining portion
 * of a single dish and one for each portion of every combo component. formatPages writes the label
 * size and setup once, then repeats the body for the scheme's page count. formatBody first counts
 * every label so each can print "n/total", then renders them in item order. The yPosition field is
 * shared by the render methods: formatBody resets it for each label and they advance it by fixed
 * steps as they draw rows. createTask stores the text with the order's sn, label and print time.
 */
package com.dortevel.menu.print.takeout.label;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.takeout.kitchen.TakeoutOrderSplitter;
import com.dortevel.menu.print.command.label.LabelCommand;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.LabelType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;

/**
 * <p>
 * 外卖标签打印机.
 * 
 */
public class TakeoutLabelPrinter extends AbstractReceiptPrinter {

	/** 标签选项. */
	private LabelFormatBean labelFormat;
	/** 外卖执行联数据(不拆分). */
	private TakeoutOrderBean takeoutOrder;
	/** y的初始坐标. */
	private int yPosition = 56;

	public TakeoutLabelPrinter(LabelFormatBean labelFormat, TakeoutOrderBean takeoutOrder) {
		this.labelFormat = labelFormat;
		this.takeoutOrder = takeoutOrder;
	}

	@Override
	protected String formatTitle(PrinterParam printerParam) {
		return "";
	}

	@Override
	protected String formatItems(PrinterParam printerParam) {
		return "";
	}

	@Override
	protected String formatFooter(PrinterParam printerParam) {
		return "";
	}

	@Override
	public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
		// formatPages runs first because it sets printTime, which is then copied into action_time.
		String text = formatPages(printScheme);
		PrintTask task = new PrintTask(printScheme, noteType, text);
		task.bill_id = takeoutOrder.sn;
		task.table_name = String.valueOf(takeoutOrder.label);
		task.action_time = this.printTime;
		return task;
	}

	@Override
	public String formatPages(PrintSchemeBean printSchemeBean) {
		// printTime is refreshed on every call and is what createTask stores; the HH:mm shown on
		// each label is read separately when that label is rendered.
		printTime = DateUtils.formatDateTime(System.currentTimeMillis());
		StringBuilder sb = new StringBuilder();
		// The size and setup commands go out once, ahead of all copies.
		sb.append(printSchemeBean.toPrinterParameter().labelType.size());
		sb.append(LabelCommand.setup());
		String body = formatBody(printSchemeBean);
		// The body is built once and appended page times, so each copy repeats the same n/total
		// numbering; a page value of 0 or less leaves only the size and setup commands.
		int pageCount = printSchemeBean.page;
		while (pageCount > 0) {
			sb.append(body);
			pageCount--;
		}
		return sb.toString();
	}

	@Override
	protected String formatBody(PrintSchemeBean printScheme) {
		StringBuilder sb = new StringBuilder();
		PrinterParam printerParam = printScheme.toPrinterParameter();
		// 先用总数量计算
		int totalCount = 0;
		// This first pass counts labels before any is drawn. Example: a single dish with 2 left
		// adds 2; a combo with 1 left whose one group holds components of qty 2 and 1 adds 1×2 +
		// 1×1 = 3, for a total of 5.
		for (TakeoutOrderItemBean item : takeoutOrder.items) {
			if (item.dish.isSingle()) {
				totalCount += item.leftQty();
			} else {
				// 套餐是处理选和套都算上
				for (TakeoutOrderItemBean subDishItem : TakeoutOrderSplitter.expandCombos(item)) {
					// Combos are expanded by TakeoutOrderSplitter, and each component adds the
					// sub-item's remaining quantity times its per-combo qty.
					for (ComOrderGroup group : subDishItem.groups) {
						for (ComOrderPkgDish comboDish : group.combos) {
							totalCount += subDishItem.leftQty() * comboDish.qty;
						}
					}
				}
			}
		}

		// currentCount runs across all items in list order, so numbering continues from single
		// dishes into combo components.
		int currentCount = 0;
		for (TakeoutOrderItemBean item : takeoutOrder.items) {
			if (item.dish.isSingle()) {
				// 单份菜品
				for (int i = 0; i < item.leftQty(); i++) {
					// Resetting the shared yPosition here starts every label at the top, below the
					// 56-dot logo band when has_logo is set.
					yPosition = getLogoHeight();
					currentCount++;
					String label = renderItemLabel(printerParam, item, currentCount, totalCount);
					sb.append(label);
				}
			} else {
				// 套餐是处理选和套都算上
				for (TakeoutOrderItemBean subDishItem : TakeoutOrderSplitter.expandCombos(item)) {
					for (int i = 0; i < item.leftQty(); i++) {
						for (ComOrderGroup group : subDishItem.groups) {
							for (ComOrderPkgDish combo : group.combos) {
								// One label is printed per unit of combo.qty for each portion, so
								// a component with qty 2 in one combo prints two labels.
								for (int j = 0; j < combo.qty; j++) {
									yPosition = getLogoHeight();
									currentCount++;
									String label = renderComboLabel(printerParam, combo, currentCount, totalCount);
									sb.append(label);
								}
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}

	private int getLogoHeight() {
		// Top offset that leaves room for the logo; 56 matches the field's initial yPosition.
		return labelFormat.has_logo ? 56 : 0;
	}

	/**
	 * 输出单项菜品标签.
	 */
	protected String renderItemLabel(PrinterParam printerParam, TakeoutOrderItemBean item, int currentCount, int totalCount) {

		StringBuilder sb = new StringBuilder();
		// The header pairs the order's label with the running count, such as 3/5, laid out for the
		// width of labelType.
		String pair = LabelCommand.labelPair(printerParam.labelType, String.valueOf(takeoutOrder.label), currentCount + "/" + totalCount);
		sb.append(LabelCommand.clear());
		sb.append(LabelCommand.textDoubleHeight(yPosition, pair));
		// The y steps are fixed: 52 after the header and the dish line, and 30 after each small
		// line. With a logo the rows land at 56, 108, 160 and 190; without one they land at 0, 52,
		// 104, 134 and 164.
		yPosition += 52;
		sb.append(renderDishText(yPosition, item.name, printerParam.labelType));
		yPosition += 52;
		// The order-level remark is merged into every label, ahead of this item's cookways and
		// remark.
		String itemRemarks = joinRemarks(takeoutOrder.remark, item.cookways, item.remark);
		sb.append(LabelCommand.textLine(yPosition, LabelCommand.centeredText(printerParam.labelType, itemRemarks)));

		String priceAndTime = null;
		// With a logo, price and HH:mm share one line; without one, the price gets its own
		// centered line and the shop name plus time take a second line.
		if (labelFormat.has_logo) {
			// 品牌logo
			yPosition += 30;
			priceAndTime = LabelCommand.labelPair(printerParam.labelType, formatFloatField(R.string.price, item.unit.price), DateUtils.getCurrentTime("HH:mm"));
			sb.append(LabelCommand.textLine(yPosition, priceAndTime));
		} else {
			yPosition += 30;
			priceAndTime = LabelCommand.centeredText(printerParam.labelType, formatFloatField(R.string.price, item.unit.price));
			sb.append(LabelCommand.textLine(yPosition, priceAndTime));
			yPosition += 30;
			priceAndTime = LabelCommand.centeredText(printerParam.labelType, ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
			sb.append(LabelCommand.textLine(yPosition, priceAndTime));
		}
		// Each label ends with its own print command, matching the clear command at its top.
		sb.append(LabelCommand.print(1, 1));
		return sb.toString();
	}

	/**
	 * 输出套餐中的组合.
	 */
	protected String renderComboLabel(PrinterParam printerParam, ComOrderPkgDish combo, int currentCount, int totalCount) {
		StringBuilder sb = new StringBuilder();
		String pair = LabelCommand.labelPair(printerParam.labelType, String.valueOf(takeoutOrder.label), currentCount + "/" + totalCount);
		sb.append(LabelCommand.clear());
		sb.append(LabelCommand.textDoubleHeight(yPosition, pair));
		yPosition += 52;
		sb.append(renderDishText(yPosition, combo.name, printerParam.labelType));
		yPosition += 52;
		String comboRemarks = joinRemarks(takeoutOrder.remark, combo.cookways, combo.remark);
		sb.append(LabelCommand.textLine(yPosition, LabelCommand.centeredText(printerParam.labelType, comboRemarks)));

		// The price comes from the dish cache by the component's dish id and unit id, not from the
		// combo entry, so the cached dish and unit are expected to exist.
		UnitPriceBean unit = DishCache.getDishById(combo.base_info.dish_id).getUnitById(combo.unit.id);
		String price = null;
		if (labelFormat.has_logo) {
			// 品牌logo
			yPosition += 30;
			price = LabelCommand.labelPair(printerParam.labelType, formatFloatField(R.string.price, unit.price), DateUtils.getCurrentTime("HH:mm"));
			sb.append(LabelCommand.textLine(yPosition, price));
		} else {
			yPosition += 30;
			price = LabelCommand.centeredText(printerParam.labelType, formatFloatField(R.string.price, unit.price));
			sb.append(LabelCommand.textLine(yPosition, price));
			yPosition += 30;
			price = LabelCommand.centeredText(printerParam.labelType, ShopInfo.getShopName() + " " + DateUtils.getCurrentTime("HH:mm"));
			sb.append(LabelCommand.textLine(yPosition, price));
		}
		sb.append(LabelCommand.print(1, 1));
		return sb.toString();
	}

	/**
	 * 渲染item的标题.
	 */
	protected String renderDishText(int height, String dishName, LabelType labelType) {
		// Only the medium text size uses the normal centered command; every other dish_text_size
		// value selects the widened form.
		if (labelFormat.dish_text_size == PrintTextSize.MEDIUM_SIZE.value) {
			// 默认模式
			return LabelCommand.centerTextAt(height, dishName, labelType);
		} else {
			// 拉宽模式
			return LabelCommand.centerTextAtWide(height, dishName, labelType);
		}
	}

	/**
	 * 合并备注,做法,口味等渲染.
	 */
	protected String joinRemarks(String orderRemark, List<ComOrderCookwayBean> cookways, String remark) {

		String remarks = "";
		// Text is built only when at least one source is present; otherwise the empty string is
		// returned.
		if (cookways != null && cookways.size() != 0 || !TextUtils.isEmpty(orderRemark) || !TextUtils.isEmpty(remark)) {
			StringBuilder sb = new StringBuilder();

			// 订单备注
			if (!TextUtils.isEmpty(orderRemark)) {
				sb.append(orderRemark).append(",");
			}
			// 做法
			if (cookways != null) {
				for (ComOrderCookwayBean cookway : cookways) {
					sb.append(cookway.base_info.name).append(",");
				}
			}

			// 口味 临时做法
			if (!TextUtils.isEmpty(remark)) {
				sb.append(remark).append(",");
			}

			remarks = sb.toString();
			if (!TextUtils.isEmpty(remarks)) {
				// This drops the final comma that every appended piece leaves behind.
				remarks = remarks.substring(0, remarks.length() - 1);
			}
		}
		return remarks;
	}

}
