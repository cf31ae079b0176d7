/*
 * Shows the business analysis report and adds a totals row under the rows the base fragment loads.
 * The layout is inflated in onCreateView, kept in a field, and handed to the base class in
 * onActivityCreated; the title refresh and the first data load run right after that. The base
 * fragment gets three things from this class: the report type, a parser that turns the JSON
 * response into beans, and the chosen market for each request. buildStatisticsRow sums every
 * loaded bean and places each sum at a fixed column index.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BusinessAnalysisBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 营业分析表
 */
public class BusinessAnalysisFragment extends ReportBaseFragment<BusinessAnalysisBean> {

    /**
     * Set in onCreateView and handed to setContentView in onActivityCreated, so it is null until
     * onCreateView has run.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_business_analysis, container, false);
        // Set before super.onCreateView runs, so the flag is already in place when the base class
        // builds its view.
        setShowMarket(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only after super.onActivityCreated has returned, and uses the view kept from
        // onCreateView; updateTitle and loadData then run in that order, each passed false.
        setContentView(contentView);
        updateTitle(false);
        loadData(false);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.BUSINESS_ANALYSIS;
    }

    @Override
    protected void onRequest(ReportRequest reportRequest) {
        // Copies the market currently selected in the base fragment onto each request this report
        // sends.
        reportRequest.setMarketName(getSelectedMarket());
    }

    @Override
    protected List<BusinessAnalysisBean> parseList(String jsonString) {
        // Reads the response as a JSON array, giving one BusinessAnalysisBean per element.
        return JsonUtils.parseArray(jsonString, BusinessAnalysisBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<BusinessAnalysisBean> data, int columnCount) {
        // columnCount must be at least 1, because cell 0 always gets the total label. With 11
        // columns, indexes 1 and 2 stay blank and 3 to 10 hold sums; with fewer columns, the
        // higher cases are never reached.
        TableCell[] statisticCells = new TableCell[columnCount];
        statisticCells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        int totalBillCount = 0, totalCustomer = 0, totalTableCount = 0;
        // Money fields add up as float, so two rows with total 12.5 and 7.25 give 19.75 before
        // two-decimal formatting. Column 10 gets the plain sum of each row's customer_avg_pay.
        float total = 0, offer = 0, discount = 0, pay = 0, totalCustomerPay = 0;
        for (BusinessAnalysisBean bean : data) {
            totalBillCount += bean.bill_count;
            totalCustomer += bean.customers;
            totalTableCount += bean.table_count;
            total += bean.total;
            offer += bean.offer;
            discount += bean.discount;
            pay += bean.pay;
            totalCustomerPay += bean.customer_avg_pay;
        }
        // 统计栏
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 3:// 总开单数
                    statisticCells[i] = new TableCell(Integer.toString(totalBillCount), getHeaderColor());
                    break;
                case 4:// 总食客数
                    statisticCells[i] = new TableCell(Integer.toString(totalCustomer), getHeaderColor());
                    break;
                case 5:// 总台次
                    statisticCells[i] = new TableCell(Integer.toString(totalTableCount), getHeaderColor());
                    break;
                case 6:// 总金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(total), getHeaderColor());
                    break;
                case 7:// 优惠
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(offer), getHeaderColor());
                    break;
                case 8:// 折扣
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(discount), getHeaderColor());
                    break;
                case 9:// 实收金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(pay), getHeaderColor());
                    break;
                case 10:// 人均实收
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalCustomerPay),
                            getHeaderColor());
                    break;
                // Any index without a sum, such as 1 or 2, gets an empty cell with no header
                // color.
                default:
                    statisticCells[i] = new TableCell("");
                    break;
            }
        }
        return new ReportTable(statisticCells);
    }
}
