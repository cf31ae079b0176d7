/*
 * Kitchen ticket for newly sent dishes. It supplies the title, and an item section that prints
 * only items not marked returned. A quantity and amount total can follow the items.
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

public class NewDishPrinter extends KitchenPrinter {
    public NewDishPrinter(KitchenFormatBean format, SnackOrderDetailBean billItems, SnackBillDetailBean file) {
        super(format, billItems, file);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.kitchen_send_order_note));
    }

    @Override
    protected String buildItemsSection(PrinterParam param, List<SnackOrderItemBean> items) {
        StringBuilder builder = new StringBuilder();
        builder.append(EscPosTextBuilder.divider(param.paperType));
        float amount = 0f;
        float qty = 0f;
        for (SnackOrderItemBean item : items) {
            // Returned items are skipped entirely, so they add neither lines nor totals.
            if (!item.is_returned) {
                builder.append(buildItemLines(param, item));

                // qty sums item quantities. amount sums each item's price, scaled by discount_rate
                // percent under a special offer; for example, an item priced 30 at rate 90 plus
                // one priced 10 with no offer adds 37.
                qty += item.qty;
                float subTotal = item.price;
                if (item.enabledSpecialOffer()) { // 特价
                    assert item.special_offer != null;
                    subTotal = (float) (subTotal * (item.special_offer.discount_rate * 0.01));
                }
                amount += subTotal;
            }
        }
        // The sums are always computed, but the divider and total line print only when
        // tail_total_line is set.
        if (format.tail_total_line) {
            builder.append(EscPosTextBuilder.divider(param.paperType));
            builder.append(ReceiptUtil.formatTotalLine(param.paperType, qty, amount));
        }
        return builder.toString();
    }
}
