/*
 * Shows the whole-order discount statistics report, filtered by staff and dish text fields.
 * onCreateView enables scrolling, inflates the layout and finds both inputs, and onActivityCreated
 * installs the view and starts the first load. For each request, onRequest copies the two fields
 * into the request's staff and dish name. parseList maps the JSON into StaffDiscountStatBean rows,
 * and buildStatisticsRow sums four numeric fields into a totals row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.StaffDiscountStatBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * "整单折扣统计" fragment
 */
public class StaffDiscountStatFragment extends ReportBaseFragment<StaffDiscountStatBean> {

    private View contentView;
    /**
     * Both inputs are read only when a request is built, so edits affect the next load.
     */
    private EditText staffInput;
    private EditText dishInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_staff_discount_stat, container, false);

        setShowScroll(true);
        staffInput = (EditText) contentView.findViewById(R.id.et_report_staff);
        dishInput = (EditText) contentView.findViewById(R.id.et_report_dish);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(contentView);
        setContentShown(false);

        loadData(false);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.STAFF_DISCOUNT_STAT;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        // Both fields are sent as typed, and an empty field sends an empty string.
        request.setStaff(staffInput.getText().toString());
        request.setDishName(dishInput.getText().toString());
    }

    @Override
    protected List<StaffDiscountStatBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, StaffDiscountStatBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<StaffDiscountStatBean> data, int columnCount) {
        // One cell per column; cells[0] is always written, so columnCount must be at least 1.
        TableCell[] cells = new TableCell[columnCount];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

        // Four running float sums, one per numeric field of the bean.
        float qty = 0;
        float discountedAmount = 0;
        float discountAmount = 0;
        float discount = 0;

        for (StaffDiscountStatBean bean : data) {
            qty += bean.qty;
            discountedAmount += bean.discounted_amount;
            discountAmount += bean.discount_amount;
            discount += bean.discount;
        }

        // Sums go to columns 8, 9, 10 and 12; column 11 and every other column from 1 up get a
        // blank cell, so no cell is left null. Example: with 13 columns, qty values 2 and 3 put 5
        // in column 8. With 12 columns or fewer, the discount sum has no cell and is dropped.
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 8:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(qty), getHeaderColor());
                    break;
                case 9:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(discountedAmount),
                            getHeaderColor());
                    break;
                case 10:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(discountAmount),
                            getHeaderColor());
                    break;
                case 12:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(discount), getHeaderColor());
                    break;
                default:
                    cells[i] = new TableCell("");
                    break;
            }
        }

        return new ReportTable(cells);
    }

}
