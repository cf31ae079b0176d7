/*
 * Lays out member receipts as ESC/POS text for a subclass to fill in. formatBody fixes the order:
 * shop name in large centered type, the subclass title, a blank line, card code, name and member
 * type, the subclass body, operator and operating time, two centered closing lines, then the
 * feed-and-cut command. Subclasses supply formatTitle and body. createTask wraps the text from
 * formatPages into a PrintTask together with the scheme and note type.
 */
package com.dortevel.menu.print.builder.member;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

/**
 * 会员打印抽象
 */
public abstract class MemberPrint extends AbstractReceiptPrinter {

    /**
     * Member, operator and time are set once in the constructor and read by the line builders when
     * the receipt is formatted.
     */
    protected MemberBean member;
    protected String operator;
    protected String operatingTime;

    public MemberPrint(MemberBean member, String operator, String operatingTime) {
        this.member = member;
        this.operator = operator;
        this.operatingTime = operatingTime;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean printScheme) {
        String content = formatPages(printScheme);
        return new PrintTask(printScheme, noteType, content);
    }

    @Override
    protected String formatBody(PrintSchemeBean printScheme) {
        final StringBuilder builder = new StringBuilder();
        // The paper type in this parameter object sets the centering width for every centered line
        // below.
        final PrinterParam printerParam = printScheme.toPrinterParameter();
        builder.append(EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ShopInfo.getShopName()))
                .append(formatTitle(printerParam))
                .append("\r\n")
                .append(formatItems(printerParam))
                .append(body(printerParam))
                .append(formatFooter(printerParam))
                .append(footer(printerParam))
                .append(EscPosTextBuilder.FEED_AND_CUT);
        return builder.toString();
    }

    protected abstract String body(PrinterParam printerParam);

    @Override
    protected String formatItems(PrinterParam printerParam) {
        return formatLine(R.string.member_card_id, member.card_code) +
                formatLine(R.string.member_name, member.name) +
                formatLine(R.string.member_type, member.type_name);
    }

    @Override
    protected String formatFooter(PrinterParam printerParam) {
        return formatLine(R.string.operator, operator) +
                formatLine(R.string.operating_time, operatingTime);
    }

    protected String footer(PrinterParam printerParam) {
        StringBuilder b = new StringBuilder();
        // The leading CRLF leaves a blank line between the operator block and the two centered
        // closing lines.
        b.append("\r\n").
                append(EscPosTextBuilder.centeredLine(printerParam.paperType, ResourceUtils.getString(R.string.zime_internet_catering))).
                append(EscPosTextBuilder.centeredLine(printerParam.paperType, ResourceUtils.getString(R.string.company_website)));
        return b.toString();
    }

    /**
     * Each field line is indented by four spaces and ends in CRLF, so consecutive calls stack as
     * separate printed lines.
     */
    protected String formatLine(int resId, String value) {
        return "    " + formatField(resId, value) + "\r\n";
    }

    protected String formatLine(int resId, float value) {
        return "    " + formatFloatField(resId, value) + "\r\n";
    }
}
