/*
 * Builds the text of one kind of receipt for a print scheme: subclasses supply the single-page
 * body and the print task, and this class repeats that body once per requested page. formatPages
 * refreshes printTime, calls formatBody once, and appends the same content page times, with each
 * copy followed by "&". The field helpers build "label:value" strings, taking the label from
 * string resources. formatSelfOrder picks a large, inverted header line based on the self-order
 * mode. Subclass code called from formatBody reads printTime, which holds the start time of the
 * latest formatPages call.
 */
package com.dortevel.menu.print.builder;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosCommands;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;

/**
 * 小票打印内容拼接抽象类
 */
public abstract class AbstractReceiptPrinter implements EscPosCommands {

    /**
     * Name of the GBK character set, a Chinese encoding.
     */
    public static final String CHARSET_NAME = "GBK";

    /**
     * Set at the start of every formatPages call, so each page copy shows the same time.
     */
    protected String printTime;

    public abstract PrintTask createTask(NoteType noteType, PrintSchemeBean printBean);

    public String formatPages(PrintSchemeBean printBean) {

        // Refreshed before formatBody runs, because the body code reads this field.
        printTime = DateUtils.formatDateTime(System.currentTimeMillis()); // 在开始打印前刷新小票打印时间

        StringBuilder builder = new StringBuilder();
        // The body is formatted only once, so every page is an identical copy of it.
        String content = formatBody(printBean);
        // A page count of 2 gives "content&content&". A count of 0 or below gives an empty string,
        // but formatBody has still run.
        int page = printBean.page;
        while (page > 0) {
            // 依次拼接小票页
            builder.append(content).append("&");
            page--;
        }
        return builder.toString();
    }

    /**
     * 拼接“名称:值”格式，值为空时只打印名称
     */
    public String formatField(int resId, String value) {
        StringBuilder builder = new StringBuilder();
        // A null value leaves only the label and colon, so "Table:" is printed with nothing after
        // it.
        builder.append(ResourceUtils.getString(resId)).append(":").append(value == null ? "" : value);
        return builder.toString();
    }

    public String joinPair(String name, String value) {
        StringBuilder builder = new StringBuilder();
        // The value is appended without a null check, so a null value becomes the text "null".
        builder.append(name).append(":").append(value);
        return builder.toString();
    }

    public String formatIntField(int resId, int value) {
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtils.getString(resId)).append(":").append(value);
        return builder.toString();
    }

    public String formatFloatField(int resId, float value) {
        StringBuilder result = new StringBuilder();
        // The float is rendered through MoneyFormatter, not String.valueOf.
        result.append(ResourceUtils.getString(resId)).append(":").append(MoneyFormatter.format(value));
        return result.toString();
    }

    /**
     * 将列表按两个元素一行进行格式化
     * 如果size为奇数，最后一个元素单独成行
     */
    protected String formatPairs(PaperType paperType, List<String> pairs) {
        // Only full pairs become two-column rows. With 5 entries, 2 rows are built and the fifth
        // entry is handled below.
        int count = pairs.size() / 2;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(EscPosTextBuilder.columnLine(paperType, pairs.get(i * 2), pairs.get(i * 2 + 1)));
        }
        if (pairs.size() % 2 != 0) {
            // 打印最后一个元素
            result.append(pairs.get(pairs.size() - 1)).append("\r\n");
        }
        return result.toString();
    }

    protected String formatTable(String tableName) {
        // The table label is printed inverted and double-size, and the CRLF ends the line.
        return EscPosTextBuilder.invertedDoubleSize(formatField(R.string.label_table, tableName)) + "\r\n";
    }

    protected String formatSelfOrder(MpSelfOrderBean selfOrderBean) {
        // 按自助点餐模式打印牌号、快餐单号或餐台名
        switch (selfOrderBean.mode) {
            case MpSelfOrderBean.MODE_CARD_NO:
                return EscPosTextBuilder.invertedDoubleSize(formatField(R.string.brand_number, selfOrderBean.card_no)) + "\r\n";
            case MpSelfOrderBean.MODE_SERIAL_NO:
                // The label here comes from the snack setting, not a string resource, but the
                // value is still card_no.
                return EscPosTextBuilder.invertedDoubleSize(joinPair(SnackSetting.getSnackSnPrintNoteName(), selfOrderBean.card_no)) + "\r\n";
            case MpSelfOrderBean.MODE_TABLE_CAPACITY:
            case MpSelfOrderBean.MODE_TABLE_NAME:
                return formatTable(selfOrderBean.table.name);
            default:
                break;
        }
        return "";
    }

    /**
     * 单页小票的打印内容
     */
    protected abstract String formatBody(PrintSchemeBean printBean);

    /**
     * 小票标题
     */
    protected abstract String formatTitle(PrinterParam printerParam);

    /**
     * 小票明细
     */
    protected abstract String formatItems(PrinterParam printerParam);

    /**
     * 小票结尾
     */
    protected abstract String formatFooter(PrinterParam printerParam);
}
