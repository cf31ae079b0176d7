/*
 * Prints a return note for the items it is given, reusing TotalBill's body order, header fields
 * and empty custom footer while supplying its own title, dish rows and total. Every item passed in
 * is printed as returned, and one return reason taken from the first item follows the rows. The
 * footer sums each item's return subtotal and prints the sum negated.
 */
package com.dortevel.menu.print.bill.note;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.print.builder.ReceiptItemFormatter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

public class ReturnDishBill extends TotalBill {
    public ReturnDishBill(TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> orderItems) {
        super(table, orderInfo, orderItems);
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ZimeApp.getInstance().getString(R.string.table_return_note));
    }

    /**
     * Replaces TotalBill's version without calling it, so these rows are not double height and no
     * item is skipped whatever its remaining quantity.
     */
    @Override
    protected String buildItems(PrinterParam pager, List<OrderItemBean> orderItems) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItemBean orderItem = orderItems.get(i);
            // 菜品
            result.append(ReceiptItemFormatter.formatItemRow(pager.paperType, i + 1, orderItem, true));
            // 做法
            if (orderItem.type == DishBean.SINGLE) {
                result.append(buildCookways(pager, orderItem, true));
            } else if (orderItem.type == DishBean.DISHSET) {
                for (OrderGroup group : orderItem.groups) {
                    for (OrderPkgDish pkg : group.combos) {
                        // 套餐菜品
                        result.append(ReceiptItemFormatter.formatPkgDishRow(pager.paperType, orderItem, pkg, true));
                        // 套餐菜品做法
                        result.append(buildPkgCookways(pager, orderItem, pkg, true));
                    }
                }
            }
        }
        // 退菜原因
        String reason_of_return = orderItems.get(0).reason_of_return;
        // One reason line covers the whole note and comes from the first item, so the list needs
        // at least one item; a blank reason prints nothing.
        if (!TextUtils.isEmpty(reason_of_return)) {
            result.append(formatField(R.string.return_dish_reason, reason_of_return)).append("\r\n");
        }
        return result.toString();
    }

    @Override
    protected String formatFooter(PrinterParam pager) {
        StringBuilder result = new StringBuilder();
        // Adds up returnSubTotal over the stored items; subtotals of 12.5 and 7.5 give 20, which
        // is passed to formatMoney as -20.
        float return_amount = 0;
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItemBean orderItem = orderItems.get(i);
            return_amount += orderItem.returnSubTotal();
        }
        result.append(formatField(R.string.total_amount, MoneyFormatter.formatMoney(-return_amount))).append("\r\n");
        return result.toString();
    }
}
