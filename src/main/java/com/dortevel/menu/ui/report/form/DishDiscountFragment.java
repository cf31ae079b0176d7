/*
 * Shows the dish discount report, filtered only by the selected market. onCreateView inflates the
 * form and turns on the market selector before handing off to the base fragment. onActivityCreated
 * installs the form, hides it and starts the first load. For each load the base fragment calls
 * onRequest, parseList and buildStatisticsRow.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.DishDiscountBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 报表-菜品折扣.
 */
public class DishDiscountFragment extends ReportBaseFragment<DishDiscountBean> {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_form_dish_discount, container, false);
        setShowMarket(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Installs the form inflated in onCreateView, which returned the base fragment's view
        // instead, and hides it before loading starts.
        setContentView(rootView);
        setContentShown(false);
        loadData(false);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DISH_DISCOUNT;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        // Market is the only filter this report sends.
        request.setMarketName(getSelectedMarket());
    }

    @Override
    protected List<DishDiscountBean> parseList(String jsonArray) {
        return JsonUtils.parseArray(jsonArray, DishDiscountBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<DishDiscountBean> data, int columnCount) {
        // Sums four fields over every bean passed in and writes each as two-decimal text. qty goes
        // into column 3, discounted_cash into column 4, discount_cash into column 5 and
        // discount_money into column 7. Column 6 and all other columns after the label get empty
        // cells. Example: discount_money values of 1.25 and 0.75 put formatTwoDecimals(2.0) in
        // column 7.
        TableCell[] cells = new TableCell[columnCount];
        TableCell cell = new TableCell(getString(R.string.total), getHeaderColor());
        cells[0] = cell;

        float totalSalesQty = 0;
        float totalAmountBefore = 0;
        float totalDiscountAmount = 0;
        float totalDiscount = 0;
        for (DishDiscountBean bean : data) {
            totalSalesQty += bean.qty;
            totalAmountBefore += bean.discounted_cash;
            totalDiscountAmount += bean.discount_cash;
            totalDiscount += bean.discount_money;
        }

        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 3:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesQty), getHeaderColor());
                    break;
                case 4:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalAmountBefore), getHeaderColor());
                    break;
                case 5:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalDiscountAmount), getHeaderColor());
                    break;
                case 7:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalDiscount), getHeaderColor());
                    break;
                default:
                    cell = new TableCell("");
                    break;
            }
            cells[i] = cell;
        }

        return new ReportTable(cells);
    }
}
