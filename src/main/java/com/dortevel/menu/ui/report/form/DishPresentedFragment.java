/*
 * Shows the presented-dish report, with scrolling and the market selector turned on. The form
 * inflated in onCreateView is installed, hidden and loaded in onActivityCreated. For each load the
 * base fragment calls onRequest to add the market, parseList to turn the JSON array into beans,
 * and buildStatisticsRow to build a totals row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.DishPresentedBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 报表-菜品赠送.
 */
public class DishPresentedFragment extends ReportBaseFragment<DishPresentedBean> {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_form_dish_presented, container, false);
        setShowScroll(true);
        setShowMarket(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base fragment's view was returned from onCreateView, so this form becomes its
        // content only here, hidden until loading starts.
        setContentView(rootView);
        setContentShown(false);
        loadData(false);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DISH_PRESENTED;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        request.setMarketName(getSelectedMarket());
    }

    @Override
    protected List<DishPresentedBean> parseList(String jsonArray) {
        return JsonUtils.parseArray(jsonArray, DishPresentedBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<DishPresentedBean> data, int columnCount) {
        // Label in cell 0, summed presented_qty in column 5, summed presented_price in column 6,
        // and empty cells elsewhere. Example: presented_price values of 10 and 4.5 give
        // formatTwoDecimals(14.5) in column 6. When columnCount is 6 or less, the price total is
        // dropped.
        TableCell[] cells = new TableCell[columnCount];
        TableCell cell = new TableCell(getString(R.string.total), getHeaderColor());
        cells[0] = cell;

        float totalPresentedQty = 0;
        float totalPresentedPrice = 0;
        for (DishPresentedBean bean : data) {
            totalPresentedQty += bean.presented_qty;
            totalPresentedPrice += bean.presented_price;
        }

        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 5:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalPresentedQty), getHeaderColor());
                    break;
                case 6:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalPresentedPrice), getHeaderColor());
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
