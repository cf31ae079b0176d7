/*
 * Prints one block per cashier, then a final total block. Each block has the cashier name and
 * masked account, bill count, payable and proceeds, and proceeds per payment method. Payment
 * methods are read from the local database, and their list order sets the index used both in the
 * per-row arrays and in the print order. While looping, the amounts are added into a synthetic
 * total bean, which is appended to reports so the same loop prints it last. Payment-method rows
 * whose amount is zero are left out.
 */
package com.dortevel.menu.print.builder.dishrank;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.bean.report.CashierSummaryBean;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.HashMap;
import java.util.List;

/**
 * 收银员汇总表统计
 */
public class CashierSummaryReport extends ReportPrinter {

    public CashierSummaryReport(String startTime, String endTime, Boolean showDetail, List<BaseReportBean> list) {
        super(startTime, endTime, showDetail, list);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return buildTitleLine(param.paperType, R.string.report_cashier_summary);
    }

    @Override
    protected String formatItems(PrinterParam param) {
        return buildShopNameLine() + buildDateRangeLine(startDate, endDate) + buildOperatorLine();
    }

    @Override
    protected String buildBody(PrinterParam param) {
        StringBuilder builder = new StringBuilder();
        //初始化支付方式下标
        List<PayWayBean> allPayWays = PayWayDBUtils.queryAllPayWayBean(ZimeApp.getDbHelper());
        // The arrays below are sized to the number of pay ways in the database. Each pay way id
        // maps to its position in allPayWays.
        int nPayWayCount = allPayWays.size();
        HashMap<Integer, Integer> mIndexOfPayWayId = new HashMap<Integer, Integer>();
        for (int i = 0; i < nPayWayCount; ++i) {
            // If two pay ways share an id, the later one overwrites the earlier index, and the
            // earlier slot stays at zero.
            mIndexOfPayWayId.put(allPayWays.get(i).id, i);
        }

        // The total row is an ordinary CashierSummaryBean labelled with the "total" string. Its
        // empty account means maskAccount returns "" for it.
        CashierSummaryBean sumBalance = new CashierSummaryBean();
        sumBalance.name = ResourceUtils.getString(R.string.total);
        sumBalance.user_account = "";
        // Collects per-payment proceeds across all cashiers; the total row later prints this
        // array.
        float[] paymentProceeds = new float[nPayWayCount];//实收金额
        // Appending the total bean makes it the last entry the loop visits, so it prints after
        // every cashier. reports itself grows by one entry.
        reports.add(sumBalance);
        for (BaseReportBean detail : reports) {
            CashierSummaryBean item = (CashierSummaryBean) detail;
            builder.append("\r\n");
            // A fresh array per cashier, so one cashier's payment amounts never carry into the
            // next.
            float[] proceeds = new float[nPayWayCount];
            // An identity check tells the synthetic total apart from real cashier rows. Only real
            // rows are added into the totals.
            if (sumBalance != item) {
                //累计
                sumBalance.bill_count += item.bill_count;
                sumBalance.pay += item.pay;
                sumBalance.proceeds += item.proceeds;
                sumBalance.erased += item.erased;
                for (CashPayMethod payWayDetail : item.payments) {
                    // Every payment id must be in the database pay-way table: otherwise get
                    // returns null, and unboxing it to int throws NullPointerException.
                    int index = mIndexOfPayWayId.get(payWayDetail.id);
                    proceeds[index] += payWayDetail.proceeds;
                    paymentProceeds[index] += payWayDetail.proceeds;
                }
            } else {
                // For the total row, the array collected across all cashiers replaces the empty
                // per-row array.
                proceeds = paymentProceeds;
                item = sumBalance;
            }
            //显示收银员、账号
            builder.append(EscPosTextBuilder.alignedPair(param.paperType, 1, item.name, maskAccount(item.user_account)));
            builder.append(EscPosTextBuilder.divider(param.paperType));
            //账单量
            builder.append(formatCountRow(param.paperType, R.string.bill_count, item.bill_count));
            //应收金额
            builder.append(formatLabelAmountRow(param.paperType, R.string.payable_amount, item.pay));
            //实收金额
            builder.append(formatLabelAmountRow(param.paperType, R.string.proceeds_amount, item.proceeds));
            // Payment rows follow database pay-way order, not the order of item.payments; a pay
            // way this cashier did not use is skipped because its amount is 0.
            for (int i = 0; i < nPayWayCount; ++i) {
                PayWayBean payWayBean = allPayWays.get(i);
                builder.append(formatOptionalAmountRow(param.paperType, payWayBean.name, proceeds[i]));
            }
        }
        return builder.toString();
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        return "";
    }

    /**
     * 用 * 掩盖账号末 4 位之前的最多 4 位
     *
     * @param account 账号
     */
    private String maskAccount(String account) {
        // Accounts longer than 4 characters keep everything before the last 8, up to 4 stars, and
        // the last 4. For example, "1234567890" becomes "12****7890" and "123456" becomes
        // "**3456". Accounts of 4 or fewer characters are returned unchanged. A null account
        // throws NullPointerException at length().
        int len = account.length();
        if (len > 4) {
            StringBuilder builder = new StringBuilder();
            if (len > 8) builder.append(account.substring(0, len - 8));
            int n = Math.min(len - 4, 4);
            while (n-- > 0) builder.append('*');
            builder.append(account.substring(len - 4));
            return builder.toString();
        }
        return account;
    }

    /**
     * 数量文本行，例如：12
     *
     * @param resId 标题资源ID
     * @param value 数量
     * @return 数量文本行
     */
    private String formatCountRow(PaperType paperType, int resId, int value) {
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + ResourceUtils.getString(resId), String.valueOf(value));
    }

    /**
     * 金额文本行，数值为 0 时不输出
     *
     * @param label 自定义标题
     * @param money 金额
     * @return 金额文本行
     */
    private String formatOptionalAmountRow(PaperType paperType, String label, float money) {
        // Only an exact 0 is hidden, so negative amounts and very small non-zero amounts still
        // print.
        return money == 0 ? "" : formatNamedAmountRow(paperType, label, money);
    }

    /**
     * 金额文本行
     *
     * @param label 自定义标题
     * @param money 金额
     * @return 金额文本行
     */
    private String formatNamedAmountRow(PaperType paperType, String label, float money) {
        // The label is indented four spaces, so payment rows sit under the block's amount rows.
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + label, MoneyFormatter.format(money));
    }

    /**
     * 金额文本行
     *
     * @param resId 标题资源ID
     * @param money 金额
     * @return 金额文本行
     */
    private String formatLabelAmountRow(PaperType paperType, int resId, float money) {
        return EscPosTextBuilder.alignedPair(paperType, 1, "    " + ResourceUtils.getString(resId), MoneyFormatter.format(money));
    }
}
