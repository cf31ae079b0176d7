/*
 * Builds the text of a checkout receipt from the bill, order, table, payments and bill-format
 * settings. formatTitle prints a logo tag or the shop name, then the note from getNote.
 * formatItems prints tables, bill number, guest count, current time and cashier. formatFooter
 * prints the enabled amount lines, the payable amount, offers, payments summed per method, change,
 * discount, member details and shop contact, and buildFooter appends the configured tail lines.
 * Subclasses change the note text or the footer, and formatItems switches its bill number source
 * for PreCheckoutBill.
 */
package com.dortevel.menu.print.checkout;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.bill.note.OrderBill;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 打印付款默认模板
 */
public class CheckoutBill extends OrderBill {

    protected BillInfoBean billInfo;
    /**
     * Both lists start empty and the constructor replaces them only with non-empty input, so null
     * or empty arguments leave an empty list and later loops never see null.
     */
    protected List<PaymentBean> payments = new ArrayList<>();
    protected List<TableBean> tables = new ArrayList<>();

    public CheckoutBill(TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items,
            BillInfoBean billInfo, List<PaymentBean> payments, List<TableBean> tables) {
        super(table, orderInfo, items);

        this.billInfo = billInfo;

        if (payments != null && payments.size() > 0) {
            this.payments = payments;
        }

        if (tables != null && tables.size() > 0) {
            this.tables = tables;
        }
    }

    public String getNote() {
        return ResourceUtils.getString(R.string.checkout_note);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        String title = "";

        // With a logo enabled the shop name is left out, and only the logo tag wrapping logo_image
        // is emitted before the note line.
        if (billFormat.print_logo) {
            title += "<logo>" + billFormat.logo_image + "</logo>";
        } else {
            title = EscPosTextBuilder.mediumCenteredLine(param.paperType,
                    ShopInfo.getShopName());
        }

        title += EscPosTextBuilder.bigCenteredLine(param.paperType,
                getNote());

        return title;
    }

    @Override
    protected String formatItems(PrinterParam param) {
        StringBuilder tableBuilder = new StringBuilder();
        // Several tables are joined with a comma after each name, e.g. A1 and A2 give A1,A2, with
        // the trailing comma. With no table list the single table's name is used, while the guest
        // count always comes from that single table.
        if (tables.size() > 0) {
            for (TableBean tableBean : tables) {
                tableBuilder.append(tableBean.name).append(",");
            }
        } else {
            tableBuilder.append(table.name);
        }

        String customerCountValue = formatIntField(R.string.customers,
                table.customer_count);

        String orderSnValue = "";
        // PreCheckoutBill shows the order serial; every other bill shows billInfo.sn.
        if (this instanceof PreCheckoutBill) {
            orderSnValue = formatField(R.string.label_bill_sn, orderInfo.sn);
        } else {
            orderSnValue = formatField(R.string.label_bill_sn, billInfo.sn);
        }

        String waiterValue = formatField(R.string.cashier,
                UserInfo.getUserName());
        // The printed time is the moment of formatting, not a time taken from the order or bill.
        String dateValue = formatField(R.string.time,
                DateUtils.formatDateTime(System.currentTimeMillis()));

        StringBuilder builder = new StringBuilder();
        builder.append(formatTable(tableBuilder.toString()))
                .append(EscPosTextBuilder.alignedPair(param.paperType, 1,
                        orderSnValue, customerCountValue));

        // On 58 mm paper time and cashier go on separate lines; other widths print them as one
        // aligned pair.
        if (param.paperType == PaperType.PAPER_58) {
            builder.append(dateValue).append("\r\n").append(waiterValue)
                    .append("\r\n");
        } else {
            builder.append(EscPosTextBuilder
                    .alignedPair(param.paperType, 1, dateValue, waiterValue));
        }
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        StringBuilder b = new StringBuilder();
        b.append(formatPairs(param.paperType, amountLines()));

        // The payable amount is printed inverted and double-size, taken from getCheckoutNotePay;
        // PreCheckoutBill uses a different getter.
        b.append(EscPosTextBuilder.invertedDoubleSize(formatFloatField(
                R.string.payable_amount,
                billInfo.getCheckoutNotePay())));
        b.append("\r\n");

        b.append(EscPosTextBuilder.divider(param.paperType));

        float totalPresent = 0;
        // Flag 4 enables a total-offer line equal to discount plus present, printed only when
        // nonzero: discount 5 and present 3 print 8.
        if (billFormat.print_amount_type[4]) {
            totalPresent = billInfo.discount + billInfo.present;
            if (totalPresent != 0) {
                b.append(formatFloatField(R.string.total_offer, totalPresent))
                        .append("\r\n");
            }
        }

        HashMap<String, Float> paymentMap = paymentAmounts();
        // HashMap iteration does not follow insertion order, so payment rows may print in a
        // different order from the payments list.
        Iterator<String> iterator = paymentMap.keySet().iterator();
        while (iterator.hasNext()) {
            String paymentName = iterator.next();
            // Payments whose method name is null or empty are still summed but are not printed.
            if (!TextUtils.isEmpty(paymentName)) {
                b.append(
                        joinPair(paymentName,
                                MoneyFormatter.format(paymentMap.get(paymentName))))
                        .append("\r\n");
            }
        }

        if (billInfo.change != 0) {
            b.append(formatFloatField(R.string.change, billInfo.change))
                    .append("\r\n");
        }

        // The member block gets its own divider only when there is credit-member or member text,
        // so no empty framed section appears.
        b.append(discountText(billInfo.discount_info));
        String memberText = memberText();
        if (!TextUtils.isEmpty(memberText)) {
            b.append(EscPosTextBuilder.divider(param.paperType));
            b.append(memberText);
        }
        b.append(EscPosTextBuilder.divider(param.paperType));
        b.append(shopContact());
        return b.toString();
    }

    /**
     * Flag 0 prints consumption even when it is zero. The fee line ignores the flags and prints
     * whenever it is nonzero. Flags 1, 2 and 3 gate the discount, present and erased amounts, each
     * of which must also be nonzero.
     */
    private List<String> amountLines() {
        List<String> lines = new ArrayList<>();
        if (billFormat.print_amount_type[0]) {
            lines.add(formatFloatField(R.string.consume, billInfo.total));
        }

        if (billInfo.fee != 0) {
            lines.add(formatFloatField(R.string.fee, billInfo.fee));
        }

        if (billFormat.print_amount_type[1] && billInfo.discount != 0) {
            lines.add(formatFloatField(R.string.discount,
                    billInfo.discount));
        }
        if (billFormat.print_amount_type[2] && billInfo.present != 0) {
            lines.add(formatFloatField(R.string.present,
                    billInfo.present));
        }

        if (billFormat.print_amount_type[3] && billInfo.erased != 0) {
            lines.add(formatFloatField(R.string.erase_zero,
                    billInfo.erased));
        }
        return lines;
    }

    /**
     * Zero-amount payments are dropped, and amounts sharing a method name are added together, e.g.
     * cash 50 and cash 20 become one cash entry of 70.
     */
    private HashMap<String, Float> paymentAmounts() {
        HashMap<String, Float> payMap = new HashMap<String, Float>();
        for (PaymentBean payment : payments) {
            if (payment.amount != 0) {
                float totalPay = payment.amount;
                if (payMap.containsKey(payment.payment_method_name)) {
                    totalPay += payMap.get(payment.payment_method_name);
                }
                payMap.put(payment.payment_method_name, totalPay);
            }
        }
        return payMap;
    }

    protected String discountText(BillInfoBean.DiscountInfo discountInfo) {
        // Missing discount info yields an empty string, so nothing is appended.
        if (discountInfo == null) return "";

        String discountValue = "";
        switch (discountInfo.type) {
            case DiscountMethodBean.DISCOUNT_ALL:
            case DiscountMethodBean.DISCOUNT_MEMBER_CARD:
                // Whole-bill and member-card discounts print the rate divided by ten followed by
                // the zhe suffix; a zero rate prints nothing.
                if (discountInfo.rate != 0) {
                    discountValue = (discountInfo.rate / 10)
                            + ResourceUtils.getString(R.string.zhe);
                }
                break;
            case DiscountMethodBean.DISCOUNT_PLAN:
            case DiscountMethodBean.DISCOUNT_MEMBER_PLAN:
                discountValue = discountInfo.plan_name;
                break;

            // Dish discounts show the bill's total discount amount in yuan rather than a rate or a
            // plan name.
            case DiscountMethodBean.DISCOUNT_DISHES:
                discountValue = MoneyFormatter.format(billInfo.discount)
                        + ResourceUtils.getString(R.string.yuan);
                break;

            default:
                break;
        }

        StringBuilder b = new StringBuilder();
        // Unknown types and empty values produce no line. The label is the name returned by a
        // DiscountMethodBean built from the type.
        if (!TextUtils.isEmpty(discountValue)) {
            b.append(
                    joinPair(new DiscountMethodBean(discountInfo.type).getName(),
                            discountValue)).append("\r\n");
        }
        return b.toString();
    }

    private String memberText() {
        StringBuilder b = new StringBuilder();

        // Every payment made on a member's credit adds that member's name before the bill member's
        // own details.
        for (PaymentBean p : payments) {
            if (p.credit_member != null) {
                b.append(formatField(R.string.credit_user_name,
                        p.credit_member.name)).append("\r\n");
            }
        }

        if (billInfo.member != null) {
            // The card code line is skipped when empty, but name and balance always print once a
            // bill member exists.
            if (!TextUtils.isEmpty(billInfo.member.card_code)) {
                b.append(
                        formatField(R.string.member_card_id,
                                billInfo.member.card_code)).append("\r\n");
            }
            b.append(formatField(R.string.member_name, billInfo.member.name))
                    .append("\r\n");
            b.append(
                    formatField(R.string.label_member_balance,
                            MoneyFormatter.format(billInfo.member.balance)))
                    .append("\r\n");
        }

        return b.toString();
    }

    protected String shopContact() {
        StringBuilder b = new StringBuilder();
        b.append(formatField(R.string.label_phone, String.valueOf(ShopInfo.getPhone())))
                .append("\r\n");
        b.append(formatField(R.string.label_address, ShopInfo.getAddress()))
                .append("\r\n");

        return b.toString();
    }

    @Override
    protected String buildFooter(PrinterParam param) {
        StringBuilder b = new StringBuilder();

        // Only non-empty configured tail lines are printed, each centered for the paper width.
        for (String line : billFormat.tail_info) {
            if (!TextUtils.isEmpty(line)) {
                b.append(EscPosTextBuilder.centeredLine(param.paperType, line));
            }
        }

        // The separating CRLF is added only when at least one tail line was printed, so no stray
        // blank line appears otherwise.
        if (b.length() > 0) {
            b.insert(0, "\r\n");
        }
        return b.toString();
    }

}
