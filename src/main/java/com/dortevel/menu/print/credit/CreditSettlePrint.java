/*
 * Builds the printable text of a credit settlement receipt from a customer's settlement info, its
 * list of credit bills and a map marking which payments were checked for settlement. formatBody
 * drives the layout: shop name and title, customer and operator lines, a four-column table of the
 * checked bills with a total row, shop contact lines, two centered closing lines, and finally the
 * feed-and-cut command. createTask wraps that text in a PrintTask. The three fields are set once
 * in the constructor and only read while formatting.
 */
package com.dortevel.menu.print.credit;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;
import java.util.Map;

/**
 * 将赊账结算内容转换为打印内容的类
 */
public class CreditSettlePrint extends AbstractReceiptPrinter {

    /**
     * Every bill of the customer; only those whose payment_id is checked in selectedPayments are
     * printed and totalled.
     */
    private List<CreditSettleDetailBean> details;// 明细
    private CreditSettleInfoBean settleInfo;// 客户基本信息，包含赊账项
    /**
     * Keyed by a detail's payment_id; a true value puts that bill on the receipt.
     */
    private Map<Integer, Boolean> selectedPayments;// (结算勾选状态)false/true

    /**
     * Keeps the given references without copying them, so the caller's list and map are what
     * formatting reads later.
     */
    public CreditSettlePrint(CreditSettleInfoBean info, List<CreditSettleDetailBean> details,
                             Map<Integer, Boolean> selectedPayments) {
        this.settleInfo = info;
        this.details = details;
        this.selectedPayments = selectedPayments;
    }


    /**
     * 格式化合计行（总赊销和应付金额）
     */
    public static String formatTotal(PaperType pt, float credit, float amount) {
        // The credit figure is written as-is and the amount is right-aligned in an 11-character
        // cell after it, so the two numbers sit side by side on the right of the total label (for
        // example credit 120.5 and amount 120.5 give the credit text followed by a padded 11-wide
        // amount).
        String amountStr = MoneyFormatter.format(credit) + EscPosTextBuilder.formatCell(pt, MoneyFormatter.format(amount), 11, Align.RIGHT);
        return EscPosTextBuilder.alignedPair(pt, 1,
                ResourceUtils.getString(R.string.total) + ":", amountStr);
    }

    /**
     * The whole receipt text comes from formatPages with this scheme, and no order or table ids
     * are set on the task.
     */
    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
        String printText = formatPages(printScheme);
        return new PrintTask(printScheme, noteType, printText);
    }

    /**
     * Every paper type currently gets the same widths: 6 for the index, 16 for the bill number, 11
     * for each money column, 44 characters in total.
     */
    private int[] columnWidths(PaperType pt) {
        int[] widths;
        switch (pt) {
            case PAPER_76:
                widths = new int[]{6, 16, 11, 11};
                break;
            default:
                widths = new int[]{6, 16, 11, 11};
                break;
        }
        return widths;
    }

    /**
     * 格式化打印明细的表头
     */
    private String header(PaperType pt) {
        // Uses the same widths as detailLine so header labels line up over the data columns.
        int[] widths = columnWidths(pt);
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.divider(pt));
        sb.append(EscPosTextBuilder.formatCell(pt,
                ResourceUtils.getString(R.string.serial_number), widths[0],
                Align.LEFT));
        sb.append(EscPosTextBuilder.formatCell(pt,
                ResourceUtils.getString(R.string.label_bill_sn), widths[1], Align.LEFT));
        sb.append(EscPosTextBuilder
                .formatCell(pt, ResourceUtils.getString(R.string.credit_doc_amount), widths[2],
                        Align.RIGHT));
        sb.append(
                EscPosTextBuilder.formatCell(pt, ResourceUtils.getString(R.string.label_settle_amount),
                        widths[3], Align.RIGHT)).append("\r\n");
        sb.append(EscPosTextBuilder.divider(pt));
        return sb.toString();
    }

    /**
     * 格式化打印明细一行数据
     */
    private String detailLine(PaperType pt, int idx, CreditSettleDetailBean detail) {
        // The index column shows the caller's number, not a running count of printed rows.
        int[] widths = columnWidths(pt);
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.formatCell(pt, String.valueOf(idx), widths[0],
                Align.LEFT));
        sb.append(
                EscPosTextBuilder.formatCell(pt, detail.bill_sn, widths[1], Align.LEFT));

        sb.append(
                EscPosTextBuilder.formatCell(pt, MoneyFormatter.format(detail.credit_amount), widths[2],
                        Align.RIGHT));


        // This column is also filled from credit_amount, so each row shows the same figure in both
        // money columns.
        sb.append(
                EscPosTextBuilder.formatCell(pt, MoneyFormatter.format(detail.credit_amount), widths[3],
                        Align.RIGHT)).append("\r\n");

        return sb.toString();
    }

    /**
     * Order matters for the paper layout: title, header fields, table header, checked rows with
     * their total, divider, shop lines, closing lines, then the cut command last so the paper is
     * cut after all content.
     */
    @Override
    protected String formatBody(PrintSchemeBean printScheme) {
        StringBuilder sb = new StringBuilder();
        PrinterParam param = printScheme.toPrinterParameter();
        sb.append(formatTitle(param)).append("\r\n");
        sb.append(formatItems(param));
        sb.append(this.header(param.paperType));
        sb.append(this.detailLines(param, details));
        sb.append(EscPosTextBuilder.divider(param.paperType));
        sb.append(formatFooter(param));
        sb.append(footer(param));
        sb.append(EscPosTextBuilder.FEED_AND_CUT);// 切纸命令。
        return sb.toString();
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        // Shop name in medium size above the settlement title in large size, both centered.
        String format = EscPosTextBuilder
                .mediumCenteredLine(param.paperType, ShopInfo.getShopName());
        format += EscPosTextBuilder.bigCenteredLine(param.paperType,
                ResourceUtils.getString(R.string.credit_settlement_note));
        return format;
    }


    @Override
    protected String formatItems(PrinterParam param) {
        // Credit customer and operator share one aligned line; the settlement time, taken from the
        // inherited printTime, goes on its own line.
        String clerk = formatField(R.string.credit_user_name, settleInfo.name);
        String waiter = formatField(R.string.operator, UserInfo.getUserName());
        String value = formatField(R.string.settlement_time, printTime);

        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.alignedPair(param.paperType, 1, clerk, waiter));
        sb.append(value).append("\r\n");
        return sb.toString();
    }


    /**
     * 格式化打印勾选的明细及合计行
     */
    protected String detailLines(PrinterParam param, List<CreditSettleDetailBean> datas) {
        // Both sums start at zero, so with no checked bills the total row still prints with zero
        // values.
        StringBuilder sb = new StringBuilder();
        float credits = 0;
        float amounts = 0;
        for (int i = 0; i < datas.size(); i++) {
            CreditSettleDetailBean detail = datas.get(i);
            // The map value is unboxed directly, so each detail's payment_id is expected to have
            // an entry.
            if (selectedPayments.get(detail.payment_id)) {
                // The number passed is the position in the full list plus one, so unchecked bills
                // leave gaps: with three bills and the second unchecked, rows are numbered 1 and
                // 3.
                sb.append(detailLine(param.paperType, i + 1, detail));
                amounts += detail.credit_amount;
                credits += detail.credit_amount;
            }
        }
        sb.append(EscPosTextBuilder.divider(param.paperType));
        // Both sums add the same credit_amount, so the two figures on the total row are equal.
        sb.append(this.formatTotal(param.paperType, amounts, credits));// 合计
        return sb.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        // The footer holds only the shop's phone and address lines.
        String content = "";
        content += shopLines();
        return content;
    }

    /**
     * 格式化打印门店信息
     */
    private String shopLines() {
        StringBuilder sb = new StringBuilder();
        // The phone is passed through String.valueOf, so a null phone prints as the text null
        // rather than failing.
        sb.append(
                joinPair(ResourceUtils.getString(R.string.label_phone),
                        String.valueOf(ShopInfo.getPhone())))
                .append("\r\n");
        sb.append(
                joinPair(ResourceUtils.getString(R.string.label_address),
                        ShopInfo.getAddress()))
                .append("\r\n");
        return sb.toString();
    }

    protected String footer(PrinterParam param) {
        StringBuilder sb = new StringBuilder();
        // A blank line separates the shop lines from the two centered closing lines.
        sb.append("\r\n").append(EscPosTextBuilder.centeredLine(param.paperType,
                ResourceUtils.getString(R.string.zime_internet_catering)));
        sb.append(EscPosTextBuilder.centeredLine(param.paperType,
                ResourceUtils.getString(R.string.company_website)));
        return sb.toString();
    }


}
