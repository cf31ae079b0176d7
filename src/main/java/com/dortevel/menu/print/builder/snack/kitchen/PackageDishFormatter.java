/*
 * Formats one dish inside a set meal for a kitchen ticket. A prefixed name goes on the left, and
 * the quantity goes on the right, with a price added when printing single width. The two sides are
 * aligned using the format's dish text width.
 */
package com.dortevel.menu.print.builder.snack.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 厨打套餐菜品格式
 */
public class PackageDishFormatter {
    public static String formatPackageDish(PaperType paperType, KitchenFormatBean format, SnackOrderItemBean item, SnackOrderPkgDish dish, float qty, boolean optional) {
        String name = buildDishTitle(dish, optional);
        String qtyAndPrice = buildDishQtyPrice(paperType, format, item, dish, qty);
        return EscPosTextBuilder.alignedPair(paperType, format.dishTextWidth(), name, qtyAndPrice);
    }

    private static String buildDishTitle(SnackOrderPkgDish dish, boolean optional) {
        // Optional groups use the xuan string as the name prefix; fixed groups use the tao string.
        String displayStatus = ResourceUtils.getString(optional ? R.string.xuan : R.string.tao);
        return displayStatus + dish.name;
    }

    private static String buildDishQtyPrice(PaperType paperType, KitchenFormatBean format, SnackOrderItemBean item, SnackOrderPkgDish dish, final float multipler) {
        // The dish's per-set quantity is multiplied by the set's ordered quantity; for example, 2
        // sets with 3 of this dish print 6.
        float qty = multipler * dish.qty;
        String result = MoneyFormatter.format(qty, format.dish_count_decimal_places) + dish.unit.name;
        if (!format.isDoubleWidth()) { // 单倍宽度时右侧显示总价
            // The parent item's special offer scales the dish unit price by discount_rate percent.
            // For example, unit price 5 at rate 80 gives 4, so 6 dishes show 24.
            float price = dish.getUnitPrice();
            if (item.enabledSpecialOffer()) { // 特价
                price = (float) (price * (item.special_offer.discount_rate * 0.01));
            }
            result += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.format(qty * price), 8, Align.RIGHT);
        }
        return result;
    }
}
