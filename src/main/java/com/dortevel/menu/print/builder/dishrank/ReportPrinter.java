/*
 * Shared base for report slips. It keeps the date range, a has-data flag and the report entries.
 * formatBody assembles the title, the header fields, the subclass's buildBody and the footer, in
 * that order. Each helper returns whole lines ending in CRLF, so subclasses can concatenate them
 * directly. createTask formats all pages before wrapping them in a PrintTask.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;

/**
 * 报表打印基本类
 */
public abstract class ReportPrinter extends AbstractReceiptPrinter {
    protected String startDate;
    protected String endDate;
    /**
     * May be null. buildTitleLine treats null like true, so only an explicit false prints the
     * no-data notice.
     */
    protected Boolean hasData;
    /**
     * Kept by reference and read only by the subclass's buildBody.
     */
    protected List<BaseReportBean> reports;

    public ReportPrinter(String start_date, String end_date, Boolean has_data, List<BaseReportBean> reports) {
        startDate = start_date;
        endDate = end_date;
        hasData = has_data;
        this.reports = reports;
    }

    @Override
    public PrintTask createTask(NoteType noteType, PrintSchemeBean bean) {
        String buffer = formatPages(bean);
        return new PrintTask(bean, noteType, buffer);
    }

    /**
     * 获取报表主体信息
     */
    @Override
    protected String formatBody(PrintSchemeBean scheme) {
        StringBuilder sb = new StringBuilder();
        PrinterParam param = scheme.toPrinterParameter();
        sb.append(formatTitle(param));
        sb.append(formatItems(param));
        sb.append(buildBody(param));
        sb.append(formatFooter(param));
        return sb.toString();
    }

    /**
     * 报表标题行
     */
    protected String buildTitleLine(PaperType paperType, int title) {
        StringBuilder sb = new StringBuilder();
        sb.append(EscPosTextBuilder.bigCenteredLine(paperType, ResourceUtils.getString(title))).append("\r\n");
        // With hasData null or true, only the title line is produced. With false, a medium
        // centered no-business-data notice follows the title.
        boolean isEmpty = hasData != null && !hasData;
        if (isEmpty) {
            sb.append(EscPosTextBuilder.mediumCenteredLine(paperType, ResourceUtils.getString(R.string.label_report_has_not_business_data))).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * 报表商家名称
     */
    protected String buildShopNameLine() {
        String shopNamePair = joinPair(ResourceUtils.getString(R.string.shop_name2), ShopInfo.getShopName());
        return shopNamePair + "\r\n";
    }

    /**
     * 报表日期信息
     */
    protected String buildDateRangeLine(String start_date, String end_date) {
        // The value is the start date, the localized "to" string and the end date, concatenated
        // with no added spaces.
        String dateRangePair = formatField(R.string.date_duration, start_date + ResourceUtils.getString(R.string.to) + end_date);
        return dateRangePair + "\r\n";
    }

    /**
     * 报表操作员信息
     */
    protected String buildOperatorLine() {
        String operatorPair = formatField(R.string.operator, UserInfo.getUserName());
        return operatorPair + "\r\n";
    }

    /**
     * 报表中的行（左右对齐）
     */
    protected String buildTwoColumnLine(PaperType paperType, String left, String right) {
        StringBuilder sb = new StringBuilder();
        // The left text is padded left-aligned into 20 columns and the right text right-aligned
        // into 20, giving 40 columns before the CRLF.
        sb.append(EscPosTextBuilder.formatCell(paperType, left, 20, Align.LEFT));
        sb.append(EscPosTextBuilder.formatCell(paperType, right, 20, Align.RIGHT));
        return sb.append("\r\n").toString();
    }

    /**格式报表主体数据*/
    protected abstract String buildBody(PrinterParam param);
}
