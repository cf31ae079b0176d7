/*
 * Formats the kitchen note for dishes returned from a self-service order, reusing the
 * split-and-encode flow of its parent but with a return title, different header fields and
 * returned quantities. Quantities and totals come from returned_qty and returnSubTotal and are
 * printed negated, so the note reads as a reduction. Dish blocks are only made double height
 * instead of using the parent's width-and-height styling, and the total line is printed whether or
 * not the format asks for one.
 */
package com.dortevel.menu.print.kitchen2;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 打印自助点菜的退菜明细
 */
public class KitchenReturnOrderPrint extends KitchenSelfOrderPrint {

    /**
     * Hands the format, order and items to the parent, which keeps them in protected fields used
     * by every override here.
     */
    public KitchenReturnOrderPrint(KitchenFormatBean format, MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
        super(format, order, items);
    }

    /**
     * 格式化打印标题
     */
    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.kitchen_phone_order_return_note));
    }


    /**
     * 格式化打印的基本信息。
     * 包括单号、人数、时间和操作员。
     */
    @Override
    protected String formatItems(PrinterParam param) {
        // Unlike the parent's header, this shows the operator (current user) instead of the person
        // who placed the order, and leaves out the order remark.
        String billSn = formatField(R.string.label_bill_sn, order.sn);
        // A missing customer count becomes an empty string, so the pair line still prints with the
        // bill number alone.
        String customers = order.customer_count == null ? "" : formatIntField(R.string.customers, order.customer_count);
        String waiter = formatField(R.string.operator, UserInfo.getUserName());
        String time = formatField(R.string.operate_time, printTime);

        StringBuilder sb = new StringBuilder();

        sb.append(formatSelfOrder(order));
        //单号     人数
        sb.append(EscPosTextBuilder.alignedPair(param.paperType, format.dishTextWidth(), billSn, customers));
        //时间     操作员
        if (param.paperType == PaperType.PAPER_58) {
            // On 58 mm paper the time and operator each take a full line instead of sharing one
            // aligned pair.
            sb.append(time).append("\r\n").append(waiter).append("\r\n");
        } else {
            sb.append(EscPosTextBuilder.alignedPair(param.paperType, format.dishTextWidth(), time, waiter));
        }

        return sb.toString();
    }

    /**
     * Used when the scheme prints all items on one note; the total line is always printed here,
     * unlike in the parent.
     */
    @Override
    protected String itemLines(PrinterParam param, List<MpSelfOrderItemBean> items) {
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.divider(param.paperType));
        float qtyTotal = 0.0f, priceTotal = 0.0f;
        for (MpSelfOrderItemBean item : items) {
            sb.append(dishBlock(param, item));
            qtyTotal += item.returned_qty;
            // Sums are built from returned quantities and subtotals, then negated below; two items
            // returning 1 and 2 give a total line quantity of -3.
            priceTotal += item.returnSubTotal();
        }
        sb.append(EscPosTextBuilder.divider(param.paperType));
        sb.append(ReceiptUtil.formatTotalLine(param.paperType, -qtyTotal, -priceTotal));
        return sb.toString();
    }

    /**
     * Single-item version used when the scheme splits notes per dish: divider, the dish, divider,
     * then that dish's negated return totals.
     */
    @Override
    protected String itemBlock(PrinterParam param, MpSelfOrderItemBean item) {
        return EscPosTextBuilder.divider(param.paperType) + dishBlock(param, item)
                + EscPosTextBuilder.divider(param.paperType)
                + ReceiptUtil.formatTotalLine(param.paperType, -item.returned_qty, -item.returnSubTotal());
    }

    @Override
    protected String dishBlock(PrinterParam param, MpSelfOrderItemBean item) {
        StringBuilder sb = new StringBuilder();
        // A single dish prints its own line and cookways; a package prints its member dishes, each
        // with its own cookways and remark.
        if (item.dish.isSingle()) {
            sb.append(dishLine(param.paperType, item));
            sb.append(cookwayLines(param, item.cookways, "", true));
        } else {
            if (format.print_set_meal_name) {
                sb.append(dishLine(param.paperType, item));
            }
            assert item.groups != null;
            // For each printable package dish, its group is searched to tell whether it came from
            // an optional group; the break ends only the inner loop, so if the id appears in
            // several groups the last match decides.
            for (ComOrderPkgDish pkgDish : item.printable_pkg_dishes) {
                boolean isOptional = false;
                for (ComOrderGroup group : item.groups) {
                    for (ComOrderPkgDish dish : group.combos) {
                        if (dish.id == pkgDish.id) {
                            isOptional = group.base_info.optional == 1;
                            break;
                        }
                    }
                }
                // Package dish lines are built with the return formatter using returned_qty rather
                // than the ordered quantity.
                sb.append(DishLineFormatter.formatReturnDishLine(param.paperType, format, pkgDish, item.returned_qty, isOptional));
                sb.append(cookwayLines(param, pkgDish.cookways, pkgDish.remark, false));
            }
        }
        // The whole block is made double height only, without the dish text width applied by the
        // parent.
        return EscPosTextBuilder.doubleHeight(sb.toString());
    }

}
