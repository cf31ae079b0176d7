/*
 * Shows the business billing report and builds its totals row. The view is created in onCreateView
 * and attached in onActivityCreated, with the title update and first load after it. The number of
 * columns after index 12 depends on the payment ways: the current list from ReportUtil.getPayWays
 * sets how many payment columns come before the four dish columns. Each bean's payments are
 * matched to those ways by id, and the totals are laid out in that order.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.BusinessBillingBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 营业单据表
 */
public class BusinessBillFragment extends ReportBaseFragment<BusinessBillingBean> {

    private View contentView;

    /**
     * Returns a new fragment with no arguments Bundle.
     */
    public static BusinessBillFragment newInstance() {

        return new BusinessBillFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated here and attached in onActivityCreated; scrolling is enabled before the base
        // view is built.
        contentView = inflater.inflate(R.layout.report_form_business_billing, container, false);
        setShowScroll(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(contentView);
        updateTitle(false);
        loadData(false);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.BUSINESS_BILLING;
    }

    /**
     * Maps each element of the JSON array onto a BusinessBillingBean.
     */
    @Override
    protected List<BusinessBillingBean> parseList(String jsonString) {
        return JsonUtils.parseArray(jsonString, BusinessBillingBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<BusinessBillingBean> data, int columnCount) {
        TableCell[] statisticCells = new TableCell[columnCount];
        statisticCells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        int tableCount = 0, cancelBillCount = 0, customerCount = 0;
        float cashTotal = 0, cashDiscount = 0, fee = 0, offerTotal = 0, total = 0, cashPay = 0, cashIn = 0;
        // Holds four dish totals in a fixed order (sales, returns, gifts, actual sales), which are
        // shown after all the payment-way columns.
        float[] ways = new float[4];
        List<PayWayBean> payWayList = ReportUtil.getPayWays();
        // One slot per pay way, in the order getPayWays returns them; with no pay ways, the dish
        // totals start at column 13.
        float waysReal[] = new float[payWayList.size()];
        for (BusinessBillingBean bean : data) {
            tableCount += bean.table_num;
            cancelBillCount += bean.cancel_bill_num;
            customerCount += bean.people_num;
            cashTotal += bean.cash;
            cashDiscount += bean.discount_cash;
            fee += bean.fee;
            offerTotal += bean.offer;
            total += bean.total;
            cashPay += bean.person_cash;
            cashIn += bean.cash_in;
            for (int i = 0; i < waysReal.length; i++) {
                // For each pay way, every payment on the bean with a matching id is added, so two
                // payments with the same id both count. A payment whose id matches no pay way is
                // left out of every column.
                for (CashPayMethod cashBean : bean.payments) {
                    if (cashBean.id == payWayList.get(i).id) {
                        waysReal[i] += cashBean.proceeds;
                    }
                }
            }
            ways[0] += bean.dish_sales;
            ways[1] += bean.dish_return;
            ways[2] += bean.dish_giving;
            ways[3] += bean.actual_sales;
        }
        // 统计栏
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 2:// 开单台次数
                    statisticCells[i] = new TableCell(Integer.toString(tableCount), getHeaderColor());
                    break;
                case 4:// 撤单数
                    statisticCells[i] = new TableCell(Integer.toString(cancelBillCount), getHeaderColor());
                    break;
                case 5:// 开单人数
                    statisticCells[i] = new TableCell(Integer.toString(customerCount), getHeaderColor());
                    break;
                case 6:// 现金实收
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(cashTotal), getHeaderColor());
                    break;
                case 7:// 现金折扣
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(cashDiscount), getHeaderColor());
                    break;
                case 8:// 服务费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(fee), getHeaderColor());
                    break;
                case 9:// 优惠金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(offerTotal), getHeaderColor());
                    break;
                case 10:// 账单总额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(total), getHeaderColor());
                    break;
                case 11:// 人均消费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(cashPay), getHeaderColor());
                    break;
                case 12:// 现金收入
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(cashIn), getHeaderColor());
                    break;
                default:
                    // With n pay ways, columns 13 to 12 + n show waysReal and the next four show
                    // ways. For n = 3, columns 13 to 15 take waysReal[0..2] and 16 to 19 take
                    // ways[0..3]. columnCount must not go above 17 + n, or ways is read past its
                    // fourth slot.
                    if (i > 12 + waysReal.length) {
                        statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(ways[i - 13 - waysReal.length]),
                                getHeaderColor());
                    } else if (i > 12) {
                        statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(waysReal[i - 13]),
                                getHeaderColor());
                    } else {
                        // Columns 1 and 3 have no total and get a plain empty cell.
                        statisticCells[i] = new TableCell("");
                    }
                    break;
            }
        }
        return new ReportTable(statisticCells);
    }
}
