/*
 * Shows the average-income report and adds a totals row under the loaded data. The view is
 * inflated in onCreateView and attached in onActivityCreated, and the title update and first load
 * follow in that order. The base fragment gets the report type and a parser that maps the JSON
 * array onto BusinessAverageIncomeBean objects. buildStatisticsRow goes through every bean once,
 * keeps fifteen running sums, and then writes each sum into the column index fixed by its switch
 * case.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BusinessAverageIncomeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 营业平均收入表
 */
public class BusinessAverageIncomeFragment extends ReportBaseFragment<BusinessAverageIncomeBean> {

    /**
     * Inflated in onCreateView and passed to setContentView in onActivityCreated, so it holds null
     * before onCreateView runs.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_business_average_income, container, false);
        // Turns on scrolling before super.onCreateView, so the base class sees the flag when it
        // builds its view.
        setShowScroll(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Can only run once onCreateView has filled contentView; the title update and the first
        // load, each passed false, run after the view is attached.
        setContentView(contentView);
        updateTitle(false);
        loadData(false);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.BUSINESS_AVERAGE_INCOME;
    }

    @Override
    protected List<BusinessAverageIncomeBean> parseList(String jsonString) {
        // One BusinessAverageIncomeBean per element of the JSON array.
        return JsonUtils.parseArray(jsonString, BusinessAverageIncomeBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<BusinessAverageIncomeBean> data, int columnCount) {
        // columnCount must be at least 1 for the total label in cell 0. With 18 columns, indexes 1
        // and 2 are blank and 3 to 17 each take one sum; with fewer columns, the later sums are
        // never placed.
        TableCell[] statisticCells = new TableCell[columnCount];
        statisticCells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        // Every float field, including the per-bill and per-customer averages, is added across
        // beans in the same way. For example, customer_avg_fee values of 2.5 and 3.0 give 5.5 in
        // column 9.
        float proceeds = 0, bill_avg_consumption = 0, customer_avg_consumption = 0,
                fee = 0, customer_avg_fee = 0, delivery_fee = 0,
                baling_charges = 0, discount = 0, customer_avg_discount = 0,
                offer = 0, customer_avg_offer = 0, pay = 0, customer_avg_pay = 0;
        // The counts are summed as int and shown without decimals, so bill_count values 3 and 4
        // give "7" in column 4.
        int bill_count = 0, customers = 0;
        for (BusinessAverageIncomeBean bean : data) {
            proceeds += bean.proceeds;
            bill_count += bean.bill_count;
            bill_avg_consumption += bean.bill_avg_consumption;
            customers += bean.customers;
            customer_avg_consumption += bean.customer_avg_consumption;
            fee += bean.fee;
            customer_avg_fee += bean.customer_avg_fee;
            delivery_fee += bean.delivery_fee;
            baling_charges += bean.baling_charges;
            discount += bean.discount;
            customer_avg_discount += bean.customer_avg_discount;
            offer += bean.offer;
            customer_avg_offer += bean.customer_avg_offer;
            pay += bean.pay;
            customer_avg_pay += bean.customer_avg_pay;
        }
        // 统计栏
        for (int i = 1; i < columnCount; i++) {
            // Each case sends one running sum to its column. Ints go through Integer.toString, and
            // floats go through ReportUtil.formatTwoDecimals; for example, proceeds of 100.5 and
            // 20 reach column 3 as 120.5 before formatting.
            switch (i) {
                case 3:// 总销售额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(proceeds), getHeaderColor());
                    break;
                case 4:// 总开单数
                    statisticCells[i] = new TableCell(Integer.toString(bill_count), getHeaderColor());
                    break;
                case 5:// 平均单次消费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(bill_avg_consumption),
                            getHeaderColor());
                    break;
                case 6:// 总食客数
                    statisticCells[i] = new TableCell(Integer.toString(customers), getHeaderColor());
                    break;
                case 7:// 人均消费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(customer_avg_consumption),
                            getHeaderColor());
                    break;
                case 8:// 服务费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(fee), getHeaderColor());
                    break;
                case 9:// 人均实收服务费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(customer_avg_fee),
                            getHeaderColor());
                    break;
                case 10:// 送餐费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(delivery_fee), getHeaderColor());
                    break;
                case 11:// 打包费
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(baling_charges), getHeaderColor());
                    break;
                case 12:// 折扣
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(discount), getHeaderColor());
                    break;
                case 13:// 人均折扣
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(customer_avg_discount),
                            getHeaderColor());
                    break;
                case 14:// 优惠
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(offer), getHeaderColor());
                    break;
                case 15:// 人均优惠
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(customer_avg_offer),
                            getHeaderColor());
                    break;
                case 16:// 实收
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(pay), getHeaderColor());
                    break;
                case 17:// 人均实收
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(customer_avg_pay),
                            getHeaderColor());
                    break;
                default:
                    // Columns with no sum, such as 1 and 2, or any index past 17, get an empty
                    // cell with no header color.
                    statisticCells[i] = new TableCell("");
                    break;
            }
        }
        return new ReportTable(statisticCells);
    }
}
