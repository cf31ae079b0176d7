/*
 * Shows the returned-dish report, filtered by a dish name typed into the form rather than by
 * market. onCreateView inflates the form, finds the name field and binds the print button to the
 * dish-return print action. onActivityCreated installs the form, hides it and starts loading. Each
 * load goes through onRequest, which reads the field; parseList, which turns the JSON array into
 * beans; and buildStatisticsRow, which adds a totals row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.DishReturnBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 报表-菜品退菜.
 */
public class DishReturnFragment extends ReportBaseFragment<DishReturnBean> {
    private View rootView;
    /**
     * Its current text is read on every request as the dish-name filter.
     */
    private EditText dishNameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_form_dish_return, container, false);
        setShowScroll(true);
        dishNameInput = (EditText) rootView.findViewById(R.id.et_report_dish);
        // Binds the print button inside this form to the dish-return print action, before the form
        // becomes content.
        bindPrintButton(rootView, ActionType.DISH_RETURN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        setContentShown(false);
        loadData(false);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DISH_RETURN;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        // Sends the text as typed, without trimming; an empty field sends an empty string.
        request.setDishName(dishNameInput.getText().toString());
    }

    @Override
    protected List<DishReturnBean> parseList(String jsonArray) {
        return JsonUtils.parseArray(jsonArray, DishReturnBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<DishReturnBean> data, int columnCount) {
        // Sums six fields over every bean passed in and writes them into columns 9 to 14 in order:
        // qty, returned_qty, returned_price, discount, presented_price and actual_returned_price.
        // Cell 0 holds the total label and columns 1 to 8 are left empty. Example: returned_qty
        // values of 1 and 2 put formatTwoDecimals(3.0) in column 10. Any total whose column is at
        // or past columnCount is not shown.
        TableCell[] cells = new TableCell[columnCount];
        TableCell cell = new TableCell(getString(R.string.total), getHeaderColor());
        cells[0] = cell;

        float totalSalesQty = 0;
        float totalReturnQty = 0;
        float totalReturnPrice = 0;
        float totalDiscount = 0;
        float totalPresentedPrice = 0;
        float totalActualReturnPrice = 0;
        for (DishReturnBean bean : data) {
            totalSalesQty += bean.qty;
            totalReturnQty += bean.returned_qty;
            totalReturnPrice += bean.returned_price;
            totalDiscount += bean.discount;
            totalPresentedPrice += bean.presented_price;
            totalActualReturnPrice += bean.actual_returned_price;
        }

        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 9:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesQty), getHeaderColor());
                    break;
                case 10:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalReturnQty), getHeaderColor());
                    break;
                case 11:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalReturnPrice), getHeaderColor());
                    break;
                case 12:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalDiscount), getHeaderColor());
                    break;
                case 13:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalPresentedPrice), getHeaderColor());
                    break;
                case 14:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalActualReturnPrice), getHeaderColor());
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
