/*
 * Builds the text of a shift reconciliation slip from one shift summary and a list of
 * per-payment-method sums, then hands it to the print queue. createTask calls the inherited
 * formatPages, which is expected to reach formatBody. formatBody joins the title, the header
 * fields and the footer in that order, using one set of printer parameters. The header shows the
 * shop, the user, the shift times and the optional cash fields. The footer lays out a
 * payment-method table with a running total, followed by amount and count lines read from the
 * shift summary. Both constructor arguments are kept by reference and are only read when the slip
 * is formatted.
 */
package com.dortevel.menu.print.builder.checking;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 班次对账单的打印
 */
public class ShiftCheckingPrinter extends AbstractReceiptPrinter {
    /**
     * Source of every figure outside the payment table. formatItems and formatFooter read it, so
     * it must be non-null before a task is created.
     */
    private ShiftCheckInfoBean shiftInfo;
    /**
     * Gives one row per payment method in the footer table. A null list makes the for-each in
     * formatFooter throw; an empty list still prints the header and a total row of zeros.
     */
    private ArrayList<PaymentSumBean> paylist;

    public ShiftCheckingPrinter(ShiftCheckInfoBean checkInfo, ArrayList<PaymentSumBean> sums) {
        shiftInfo = checkInfo;
        paylist = sums;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean scheme) {
        // The whole slip is formatted here, so the task carries a finished string rather than the
        // beans.
        String buffer = formatPages(scheme);
        return new PrintTask(scheme, noteType, buffer);
    }

    @Override
    protected String formatBody(PrintSchemeBean scheme) {
        StringBuilder sb = new StringBuilder();
        // The parameters are converted once and shared by all three sections, so every section
        // uses the same paper type.
        PrinterParam param = scheme.toPrinterParameter();
        sb.append(formatTitle(param)).append(formatItems(param)).append(formatFooter(param));
        return sb.toString();
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.business_checking_list));
    }

    @Override
    protected String formatItems(PrinterParam param) {
        StringBuilder sb = new StringBuilder();
        String shopName = formatField(R.string.shop_name2, ShopInfo.getShopName());
        String userName = formatField(R.string.predecessor, UserInfo.getUserName());
        String startTime = formatField(R.string.begin_time, DateUtils.formatDateTime(shiftInfo.begin_time));
        String endTime = formatField(R.string.end_time, DateUtils.formatDateTime(shiftInfo.end_time));
        sb.append(shopName).append("\r\n");
        sb.append(userName).append("\r\n");
        sb.append(startTime).append("\r\n");
        sb.append(endTime).append("\r\n");
        String spareMoney = formatFloatField(R.string.spare_money, shiftInfo.petty_cash);
        // Petty cash, and the refundable cash line below it, print only when strictly positive.
        // For zero or negative values the string is still formatted but the line is dropped.
        if (shiftInfo.petty_cash > 0) sb.append(spareMoney).append("\r\n");
        String paid = formatFloatField(R.string.payable_money, shiftInfo.revertible_cash);
        if (shiftInfo.revertible_cash > 0) sb.append(paid).append("\r\n");
        return sb.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        StringBuilder sb = new StringBuilder();
        // The widths depend only on paper type and are reused for the header and every row, so the
        // cells line up.
        int[] widths = columnWidths(param.paperType);
        sb.append(EscPosTextBuilder.divider(param.paperType))
                .append(buildPaymentHeader(widths))
                .append(EscPosTextBuilder.divider(param.paperType));
        // Count and amount are totalled in the same pass that prints the rows. For example,
        // methods with (3, 120.5) and (2, 80) give a total row of 5 and 200.5.
        int totalCount = 0;
        float totalAmount = 0;
        for (PaymentSumBean sum : paylist) {
            totalCount += sum.count;
            totalAmount += sum.amount;
            sb.append(buildPaymentRow(sum.name, sum.count, MoneyFormatter.format(sum.amount), widths));
        }
        sb.append(EscPosTextBuilder.divider(param.paperType));
        // The total row reuses buildPaymentRow with the localized total label, so it aligns with
        // the method rows.
        sb.append(buildPaymentRow(ResourceUtils.getString(R.string.total), totalCount, MoneyFormatter.format(totalAmount), widths)).append("\r\n");
        // The shift's pay value is shown here as business receipts and again as the last entry of
        // buildAmountList.
        sb.append(formatFloatField(R.string.business_receipts, shiftInfo.pay));
        sb.append("\r\n");
        String promotion = formatFloatField(R.string.label_member_recharge, shiftInfo.recharge);
        String consume = formatFloatField(R.string.label_recharge_paid_amount, shiftInfo.income);
        // columnLine puts the member recharge field and the recharge-paid field side by side on
        // one line.
        sb.append(EscPosTextBuilder.columnLine(param.paperType, promotion, consume));
        sb.append("\r\n");
        String tableCountPair = formatIntField(R.string.checkout_table_number, shiftInfo.table_count);
        String personCountPair = formatIntField(R.string.checkout_people_number, shiftInfo.customer_count);
        sb.append(EscPosTextBuilder.columnLine(param.paperType, tableCountPair, personCountPair));
        // The bill count goes on its own line, followed by a blank line before the amount block.
        String billCountPair = formatIntField(R.string.checkout_order_number, shiftInfo.bill_count);
        sb.append(billCountPair).append("\r\n").append("\r\n");
        // formatPairs receives three to five fields, depending on whether offer and fee are
        // positive.
        sb.append(formatPairs(param.paperType, buildAmountList())).append("\r\n");
        String billAmount = formatFloatField(R.string.label_amount_of_bills, shiftInfo.bill_amount);
        String invoiceAmount = formatFloatField(R.string.label_amount_of_invoice, shiftInfo.invoice_amount);
        sb.append(EscPosTextBuilder.columnLine(param.paperType, billAmount, invoiceAmount));
        return sb.toString();
    }

    /**
     * 根据不同的纸张返回打印的宽度
     */
    private int[] columnWidths(PaperType paperType) {
        int[] widths = null;
        // 58 mm paper gets 16 + 6 + 8 = 30 columns. Any other paper type falls to the default of
        // 24 + 6 + 8 = 38, which widens only the method-name column.
        switch (paperType) {
            case PAPER_58:
                widths = new int[] { 16, 6, 8 };
                break;
            default:
                widths = new int[] { 24, 6, 8 };
                break;
        }
        return widths;
    }

    /**
     * Builds the three header cells for method, count and amount with the widths from
     * columnWidths. Each cell is left-aligned and the row ends in CRLF.
     */
    private String buildPaymentHeader(int[] widths) {
        PaperType type = PaperType.PAPER_80;
        return EscPosTextBuilder
                .formatCell(type, "收款方式", widths[0], Align.LEFT)
                + EscPosTextBuilder.formatCell(type, "次数", widths[1], Align.LEFT)
                + EscPosTextBuilder.formatCell(type, "金额", widths[2], Align.LEFT)
                + "\r\n";
    }

    /**
     * Formats one table row. The count is printed as its decimal string, and the amount arrives
     * already formatted, so the caller controls money formatting.
     */
    private String buildPaymentRow(String label, int count, String amountString, int[] widths) {
        PaperType type = PaperType.PAPER_80;
        return EscPosTextBuilder
                .formatCell(type, label, widths[0], Align.LEFT)
                + EscPosTextBuilder.formatCell(type, String.valueOf(count), widths[1], Align.LEFT)
                + EscPosTextBuilder.formatCell(type, amountString, widths[2], Align.LEFT)
                + "\r\n";
    }

    /**
     * Collects the amount fields in print order: subtotal, then offer and fee only when above
     * zero, then total and payable. For example, offer 0 and fee 5 yields four entries.
     */
    private List<String> buildAmountList() {
        List<String> pairs = new ArrayList<>();
        pairs.add(formatFloatField(R.string.consume_amount, shiftInfo.subtotal));
        if (shiftInfo.offer > 0) {
            pairs.add(formatFloatField(R.string.present_amount, shiftInfo.offer));
        }
        if (shiftInfo.fee > 0) {
            pairs.add(formatFloatField(R.string.fee, shiftInfo.fee));
        }
        pairs.add(formatFloatField(R.string.total_items, shiftInfo.total));
        pairs.add(formatFloatField(R.string.payable_amount, shiftInfo.pay));
        return pairs;
    }
}
