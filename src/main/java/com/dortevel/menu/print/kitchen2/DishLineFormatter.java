package com.dortevel.menu.print.kitchen2;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 菜品行格式化.
 */
public class DishLineFormatter {
    /**
     * 格式化菜品行.
     *
     * @param paperType     打印宽度
     * @param kitchenFormat 厨打格式
     * @param dish          点菜单菜品
     * @param multiple      订单乘数
     * @param isSelected    套或选
     * @return 格式化字符串
     */
    public static String formatDishLine(PaperType paperType, KitchenFormatBean kitchenFormat,
                                        ComOrderPkgDish dish, float multiple, boolean isSelected) {
        // Both columns share one row. The name takes dishTextWidth and the quantity/subtotal text
        // fills the rest.
        String dishNameWithPrefix = dishNameWithPrefix(dish, isSelected);
        // Same layout as the return-slip line. Only the sign of the numbers differs.
        String qtyColumn = formatQtyColumn(paperType, kitchenFormat, dish, multiple);
        return EscPosTextBuilder.alignedPair(paperType, kitchenFormat.dishTextWidth(),
                dishNameWithPrefix, qtyColumn);
    }

    /**
     * 格式化退菜单的菜品行.
     *
     * @param paperType     打印宽度
     * @param kitchenFormat 厨打格式
     * @param dish          点菜单菜品
     * @param multiple      订单乘数
     * @param isSelected    套或选
     * @return 格式化字符串
     */
    public static String formatReturnDishLine(PaperType paperType, KitchenFormatBean kitchenFormat,
                                              ComOrderPkgDish dish, float multiple, boolean isSelected) {
        String dishNameWithPrefix = dishNameWithPrefix(dish, isSelected);
        // Negated quantity and subtotal mark this line as a return, e.g. -2两 -58.0.
        String qtyColumn = formatNegativeQtyColumn(paperType, kitchenFormat, dish, multiple);
        return EscPosTextBuilder.alignedPair(paperType, kitchenFormat.dishTextWidth(),
                dishNameWithPrefix, qtyColumn);
    }

    /**
     * 菜名文字添加前缀"套"或"选".
     *
     * @param dish       {@link ComOrderPkgDish}
     * @param isSelected false:套, true:选
     * @return 文本
     */
    private static String dishNameWithPrefix(ComOrderPkgDish dish, boolean isSelected) {
        // The prefix comes from a string resource. isSelected true gives the 选 text and false
        // gives 套, so "宫保鸡丁" becomes the prefix followed by the name.
        String prefix = ResourceUtils.getString(isSelected ? R.string.xuan : R.string.tao);
        return prefix + dish.name;
    }

    /**
     * 格式化点菜品的数量小计列.
     * 例子：2两       或    2两    58.0
     *
     * @param paperType     打印宽度
     * @param kitchenFormat 厨打格式
     * @param dish          点菜单菜品
     * @param multiple      订单乘数
     * @return 格式化字符串
     */
    private static String formatQtyColumn(PaperType paperType, KitchenFormatBean kitchenFormat,
                                          ComOrderPkgDish dish, float multiple) {
        // 拼接数量
        String text = MoneyFormatter.formatDecimal(dish.qty * multiple,
                kitchenFormat.dish_count_decimal_places) + dish.unit.name;
        // 加入小计
        if (!kitchenFormat.isDoubleWidth()) {
            // The subtotal is added only at normal width. Double width leaves no room, so those
            // slips show the quantity alone. The amount is right-aligned in an 8-cell column, e.g.
            // "2两" plus "    58.0".
            text += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.formatMoney(dish.getSubTotal(multiple)),
                    8, Align.RIGHT);
        }
        return text;
    }

    /**
     * 格式化退点菜品的数量小计列.
     * 例子：-2两       或    -2两    -58.0
     *
     * @param paperType     打印宽度
     * @param kitchenFormat 厨打格式{@link KitchenFormatBean}
     * @param dish          点菜单菜品{@link ComOrderPkgDish}
     * @param multiple      订单乘数
     * @return 格式化字符串
     */
    private static String formatNegativeQtyColumn(PaperType paperType, KitchenFormatBean kitchenFormat,
                                                  ComOrderPkgDish dish, float multiple) {
        // 拼接数量
        String text = MoneyFormatter.formatDecimal(-multiple * dish.qty,
                kitchenFormat.dish_count_decimal_places) + dish.unit.name;
        // 加入小计
        if (!kitchenFormat.isDoubleWidth()) {
            // The subtotal is negated here as well, so the quantity and the amount always carry
            // the same sign on a return line.
            text += EscPosTextBuilder.formatCell(paperType, MoneyFormatter.formatMoney(-dish.getSubTotal(multiple)),
                    8, Align.RIGHT);
        }
        return text;
    }
}
