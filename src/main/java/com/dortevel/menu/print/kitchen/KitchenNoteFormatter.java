/*
 * Formats dish lines for kitchen notes: the title goes on the left and the quantity on the right,
 * with the amount added in single-width formats, all placed by alignedPair using the configured
 * dish text width. The note type sets the item quantity and prefix. Return notes use the returned
 * quantity negated with tui, change notes use leftQty with zhuan, and wait and call notes get deng
 * and qi. Set components multiply their own qty by the parent quantity and are labelled xuan or
 * tao.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 厨打票菜品明细格式化
 */
public class KitchenNoteFormatter {

    public static String formatItemNote(PaperType paperType, KitchenFormatBean format, OrderItemBean item, NoteType noteType) {
        int dishTextWidth = format.dishTextWidth(); // 菜名的宽度
        float dishQuantity = item.qty;
        // A return of 1 prints -1, a change note prints the remaining quantity, and any other note
        // type prints qty.
        if (noteType.isReturnNote()) { // 退菜是负数
            dishQuantity = -item.returned_qty;
        } else if (noteType.isChangeNote()) { // 转菜取剩余数量
            dishQuantity = item.leftQty();
        }
        // 菜品名称前添加单据类型对应的前缀
        String dishTitle = getNoteLabel(noteType) + getItemLabel(item);
        // dish_count_decimal_places sets the precision, and the unit follows the number with no
        // space.
        String dishQuantityStr = MoneyFormatter.format(dishQuantity, format.dish_count_decimal_places) + item.unit;
        // The amount is added only for single-width formats, in an 8-wide right-aligned cell.
        if (!format.isDoubleWidth()) {// 单倍宽格式才打印金额

            // The amount uses the same signed quantity, so return notes show a negative amount.
            float dishAmount = dishQuantity * item.realUnitPrice();
            dishQuantityStr += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(dishAmount), 8, Align.RIGHT);// 右对齐
        }
        return EscPosTextBuilder.alignedPair(paperType, dishTextWidth, dishTitle, dishQuantityStr);
    }

    /**
     * quantity is the parent set's count; formatDishQty multiplies it by the component's qty.
     */
    public static String formatPkgDishNote(PaperType paperType, KitchenFormatBean format, OrderPkgDish pkgDish, float quantity) {
        boolean chooseDish = pkgDish.unit_price != null;
        String dishTitle = KitchenNoteFormatter.getDishLabel(pkgDish, chooseDish);
        String quantityStr = formatDishQty(paperType, format, pkgDish, quantity);
        return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), dishTitle, quantityStr);
    }

    public static String formatPkgDishCook(PaperType paperType, KitchenFormatBean format, OrderPkgDish pkgDish, float itemQuantity) {
        // For example, 3 sets with 2 per set gives 6.
        float pkgDishQuantity = itemQuantity * pkgDish.qty;
        // isEnabled chooses the cook or do-not-cook wording, which goes before the quantity,
        // separated by a space.
        String prefix = pkgDish.isEnabled ? ResourceUtils.getString(R.string.pls_cook_this_dish)
                : ResourceUtils.getString(R.string.pls_not_cook_this_dish);
        boolean chooseDish = pkgDish.unit_price != null; // 自选菜品以“选”为前缀
        String dishTitle = KitchenNoteFormatter.getDishLabel(pkgDish, chooseDish);
        StringBuilder quantityBuilder = new StringBuilder();
        quantityBuilder.append(prefix).append(" ").append(MoneyFormatter.format(pkgDishQuantity, format.dish_count_decimal_places)).append(
                pkgDish.unitName);
        if (!format.isDoubleWidth()) {
            float amount = pkgDishQuantity * pkgDish.getUnitPrice();
            quantityBuilder.append(EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(amount), 8, Align.RIGHT));
        }
        return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), dishTitle, quantityBuilder.toString());
    }

    // 套餐明细的前缀，选或套+名称
    private static String getDishLabel(OrderPkgDish pkgDish, boolean isChooseDish) {
        // A chosen component gets the xuan prefix; a fixed one gets tao.
        return ResourceUtils.getString(isChooseDish ? R.string.xuan : R.string.tao) + pkgDish.name;
    }

    // 格式化数量
    private static String formatDishQty(PaperType paperType, KitchenFormatBean format, OrderPkgDish pkgDish, float itemQuantity) {
        // Same scaling as formatPkgDishCook, but without the cook wording.
        float pkgDishQuantity = itemQuantity * pkgDish.qty;
        StringBuilder qtyBuilder = new StringBuilder();
        qtyBuilder.append(MoneyFormatter.format(pkgDishQuantity, format.dish_count_decimal_places)).append(pkgDish.unitName);

        if (!format.isDoubleWidth()) {// 单倍宽格式才打印金额
            float amount = pkgDishQuantity * pkgDish.getUnitPrice();
            String amountStr = EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(amount), 8, Align.RIGHT);// 右对齐
            qtyBuilder.append(amountStr);
        }
        return qtyBuilder.toString();

    }

    public static String getItemLabel(OrderItemBean item) {
        StringBuilder builder = new StringBuilder();
        // Only the gift prefix is added here. The service-mode prefix comes from getNoteLabel
        // instead.
        if (item.presented_qty != 0) {
            builder.append(ResourceUtils.getString(R.string.zeng));
        }
        return builder.append(item.name).toString();
    }


    private static String getNoteLabel(NoteType noteType) {
        // The first match wins, in this order: return, change, wait, call. A note type matching
        // none of them gives an empty prefix.
        return noteType.isReturnNote() ? ResourceUtils.getString(R.string.tui) : noteType
                .isChangeNote() ? ResourceUtils.getString(R.string.zhuan) : noteType
                .isWaitDishNote() ? ResourceUtils.getString(R.string.deng) : noteType
                .isCallDishNote() ? ResourceUtils.getString(R.string.qi) : "";
    }
}
