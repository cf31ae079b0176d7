/*
 * Prints a pre-checkout receipt. It keeps CheckoutBill's title, header and tail lines but replaces
 * the footer with one that shows amounts, money already paid, the payable figure, offers and
 * discount, without payments, change or member details.
 */
package com.dortevel.menu.print.checkout;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印预结单默认模板
 */
public class PreCheckoutBill extends CheckoutBill {

    public PreCheckoutBill(TableBean table, OrderInfoBean orderInfo,
            List<OrderItemBean> items, BillInfoBean billInfo, List<PaymentBean> payments, List<TableBean> tables) {
        super(table, orderInfo, items, billInfo, payments, tables);

        // 预结单使用点单流水号
        billInfo.sn = orderInfo.sn;
    }

    @Override
    public String getNote() {
        return ResourceUtils.getString(R.string.pre_checkout_note);
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        StringBuilder b = new StringBuilder();
        b.append(formatPairs(param.paperType, amountLines()));

        // Payable comes from getPreCheckoutNotePay instead of the checkout getter.
        b.append(EscPosTextBuilder.invertedDoubleSize(formatFloatField(R.string.payable_amount,
                billInfo.getPreCheckoutNotePay())));
        b.append("\r\n");

        b.append(EscPosTextBuilder.divider(param.paperType));

        float totalPresent = 0;
        // Unlike CheckoutBill, the total-offer line needs a nonzero present amount, so a bill with
        // only a discount prints no total offer.
        if (billFormat.print_amount_type[4] && billInfo.present != 0) {
            totalPresent = billInfo.present + billInfo.discount;
            b.append(formatFloatField(R.string.total_offer, totalPresent)).append("\r\n");
        }

        String discountText = discountText(billInfo.discount_info);
        b.append(discountText);
        // The closing divider is drawn only when a present amount or a discount line could have
        // been printed above.
        if (billInfo.present != 0 || !TextUtils.isEmpty(discountText)) {
            b.append(EscPosTextBuilder.divider(param.paperType));
        }
        b.append(shopContact());
        return b.toString();
    }

    /**
     * The parent's amountLines is private, so this is a separate method used only by this class's
     * formatFooter. It skips zero consumption, lists present before discount, and adds a paid line
     * when something was paid.
     */
    private List<String> amountLines() {
        List<String> lines = new ArrayList<>();

        if (billFormat.print_amount_type[0] && billInfo.total != 0)
            lines.add(formatFloatField(R.string.consume, billInfo.total));

        if (billInfo.fee != 0) {
            lines.add(formatFloatField(R.string.fee, billInfo.fee));
        }

        if (billFormat.print_amount_type[2] && billInfo.present != 0)
            lines.add(formatFloatField(R.string.present, billInfo.present));

        if (billFormat.print_amount_type[1] && billInfo.discount != 0)
            lines.add(formatFloatField(R.string.discount, billInfo.discount));

        if (billFormat.print_amount_type[3] && billInfo.erased != 0)
            lines.add(formatFloatField(R.string.erase_zero, billInfo.erased));

        if (billInfo.paid != 0)
            lines.add(formatFloatField(R.string.paid, billInfo.paid));
        return lines;
    }

}
