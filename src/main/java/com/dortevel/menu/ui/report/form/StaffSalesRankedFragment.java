/*
 * Shows the staff sales ranking report, filtered by a staff text field. onCreateView enables
 * scrolling, inflates the layout, calls bindEmailButton on it and finds the staff input before
 * handing off to the base class. onActivityCreated installs the view, marks it not shown and
 * starts the first load. Each request carries the staff text through onRequest, parseList maps the
 * JSON into StaffSalesRankedBean rows, and buildStatisticsRow sums ten numeric fields into a
 * totals row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.StaffSalesRankedBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * "员工销售排行" fragment.
 */
public class StaffSalesRankedFragment extends ReportBaseFragment<StaffSalesRankedBean> {

    private View contentView;
    /**
     * Read only when a request is built, so its current text filters the next load.
     */
    private EditText staffInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_staff_sales_ranked, container, false);

        setShowScroll(true);
        // Works on the inflated layout before it is installed as content in onActivityCreated.
        bindEmailButton(contentView);
        initViews(contentView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(contentView);
        setContentShown(false);

        loadData(false);
    }

    private void initViews(View view) {
        staffInput = (EditText) view.findViewById(R.id.et_report_staff);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.STAFF_SALES_RANKED;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        // An empty field sends an empty string rather than null.
        request.setStaff(staffInput.getText().toString());
    }

    @Override
    protected List<StaffSalesRankedBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, StaffSalesRankedBean.class);
    }

    @Override
    protected ReportTableAdapter.ReportTable buildStatisticsRow(List<StaffSalesRankedBean> data,
                                                                int columnCount) {
        // One cell per column; cells[0] is always written, so columnCount must be at least 1.
        TableCell[] cells = new TableCell[columnCount];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

        // Counts such as orderCount are summed as float and pass through the same two-decimal
        // formatter as the amounts.
        float orderCount = 0;
        float orderAmount = 0;
        float returnedQty = 0;
        float returnedAmount = 0;
        float salesQty = 0;
        float salesAmount = 0;
        float presentedQty = 0;
        float presentedAmount = 0;
        float netQty = 0;
        float netAmount = 0;

        for (StaffSalesRankedBean bean : data) {
            orderCount += bean.order_count;
            orderAmount += bean.order_amount;
            returnedQty += bean.returned_qty;
            returnedAmount += bean.returned_amount;
            salesQty += bean.sales_qty;
            salesAmount += bean.sales_amount;
            presentedQty += bean.presented_qty;
            presentedAmount += bean.presented_amount;
            netQty += bean.net_qty;
            netAmount += bean.net_amount;
        }

        // Columns 4 to 13 take the ten sums in the order they are accumulated; columns 1 to 3 and
        // any column past 13 are blank. Example: two staff rows with order_count 3 and 4 and
        // order_amount 120 and 80 put 7 in column 4 and 200 in column 5.
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 4:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(orderCount),
                            getHeaderColor());
                    break;
                case 5:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(orderAmount),
                            getHeaderColor());
                    break;
                case 6:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(returnedQty),
                            getHeaderColor());
                    break;
                case 7:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(returnedAmount),
                            getHeaderColor());
                    break;
                case 8:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(salesQty), getHeaderColor());
                    break;
                case 9:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(salesAmount),
                            getHeaderColor());
                    break;
                case 10:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(presentedQty),
                            getHeaderColor());
                    break;
                case 11:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(presentedAmount),
                            getHeaderColor());
                    break;
                case 12:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(netQty), getHeaderColor());
                    break;
                case 13:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(netAmount), getHeaderColor());
                    break;
                // Every column from 1 up is assigned, so the returned row never holds a null cell.
                default:
                    cells[i] = new TableCell("");
                    break;
            }
        }

        return new ReportTable(cells);
    }

}
