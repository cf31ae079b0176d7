/*
 * Kitchen ticket for returned dishes. It supplies the title, and an item section that prints only
 * items marked returned, keeping the totals as negative numbers.
 */
package com.dortevel.menu.print.builder.snack.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.ReceiptUtil;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

public class ReturnedDishPrinter extends KitchenPrinter {
    public ReturnedDishPrinter(KitchenFormatBean format, SnackOrderDetailBean billItems, SnackBillDetailBean file) {
        super(format, billItems, file);
    }

    /**标题*/
    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.kitchen_return_dish_note));
    }

    /**菜品信息*/
    @Override
    protected String buildItemsSection(PrinterParam param, List<SnackOrderItemBean> items) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        float price = 0f;
        float qty = 0f;
        for (SnackOrderItemBean item : items) {
            // Each returned item subtracts its quantity and price, and non-returned items are
            // ignored. For example, returns of 1 and 2 priced 10 and 8 leave qty -3 and price -18.
            if (item.is_returned) {
                qty -= item.qty;
                price -= item.price;
                builder.append(buildItemLines(param, item));
            }
        }
        // The divider and total line print only when tail_total_line is set.
        if (format.tail_total_line) {
            builder.append(EscPosTextBuilder.divider(param.paperType));
            builder.append(ReceiptUtil.formatTotalLine(param.paperType, qty, price));
        }
        return builder.toString();
    }
}
