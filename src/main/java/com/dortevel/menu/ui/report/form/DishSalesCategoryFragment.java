/*
 * Shows dish sales grouped by category, with a switch that adds each category's dish lines under
 * it. It overrides the base paging. appendData keeps every loaded page in data, advances offset
 * and renders only the new page through buildRows. buildRows also decides, from lastPageSize,
 * whether to append totals and mark loading complete. Turning the switch stores the choice in a
 * static field of the print builder DishSalesCategoryReport, clears the table and rebuilds it from
 * all accumulated pages.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.DishSalesCategoryBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.print.builder.dishrank.DishSalesCategoryReport;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 报表-菜品分类点行.
 */
public class DishSalesCategoryFragment extends ReportBaseFragment<DishSalesCategoryBean> {
    private View rootView;
    private SwitchCompat detailSwitch;
    /** Categories in the last page loaded; the detail switch rebuilds all pages but keeps paging by it. */
    private int lastPageSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_form_dish_sales_category, container, false);
        setShowScroll(true);
        detailSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_show_detail);
        detailSwitch.setTrackDrawable(ResourceUtils.getDrawable(R.drawable.sel_switch_track));
        bindPrintButton(rootView, ActionType.DISH_CATEGORY_SALES);
        // The listener is set after the track drawable and print binding. Toggling before any load
        // rebuilds from whatever data holds at that time.
        detailSwitch.setOnCheckedChangeListener(this::onDetailToggled);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs buildRows over all pages loaded so far, not just the last one. Because lastPageSize is
     * unchanged, the totals row reappears only if loading had already finished.
     */
    void onDetailToggled(CompoundButton button, boolean checked) {
        // Static field, so the choice is shared by every instance and outlives this fragment.
        DishSalesCategoryReport.showDetail = checked;
        adapter.clear();
        buildRows(data);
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
        return ReportType.DISH_SALES_CATEGORY;
    }

    @Override
    protected List<DishSalesCategoryBean> parseList(String jsonArray) {
        return JsonUtils.parseArray(jsonArray, DishSalesCategoryBean.class);
    }

    @Override
    protected void appendData(List<DishSalesCategoryBean> list) {
        // Offset 0 means a fresh first page, so both the rendered tables and the accumulated beans
        // are reset.
        if (offset == 0) {
            adapter.clear();
            data.clear();
        }
        listView.finishLoading();
        // Set before buildRows, which reads it to decide on totals.
        lastPageSize = list.size();
        // Only an empty first page shows the empty state. An empty later page goes to buildRows
        // with no rows, and since 0 differs from pageSize, the totals row is added and loading
        // ends.
        if (offset == 0 && list.size() == 0) {
            showEmpty();
        } else {
            data.addAll(list);
            // Only the new page is rendered; earlier pages' tables stay in the adapter.
            buildRows(list);
            // Offset counts category beans only, never detail rows.
            offset += list.size();
        }
    }

    private void buildRows(List<DishSalesCategoryBean> data) {
        // Reads the switch itself rather than the static flag, so both stay in step only because
        // the listener sets the flag.
        boolean showDetail = detailSwitch.isChecked();
        Collection<ReportTable> tables = new ArrayList<>();
        int rows = 0;
        for (int i = 0; i < data.size(); i++) {
            DishSalesCategoryBean bean = data.get(i);
            // The first cell is the row number, so bean column k lands in cell k+1. toArray must
            // give at least columnCount-1 values or the copy throws
            // ArrayIndexOutOfBoundsException.
            String[] columns = bean.toArray();
            TableCell[] cells = new TableCell[columnCount];
            // The counter is local to this call and is shared by category and detail rows.
            // Example: a category with two details numbers 1, 2, 3, and the next category is 4.
            cells[0] = new TableCell(String.valueOf(++rows));
            for (int j = 1; j < cells.length; j++) {
                cells[j] = new TableCell(columns[j - 1]);
            }
            // In detail mode, category rows are tinted and left-aligned so the detail rows beneath
            // them stand apart.
            if (showDetail) {
                cells[1].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                for (TableCell cell : cells) {
                    cell.setBackgroundColor(ResourceUtils.getColor(R.color.very_light_blue));
                }
            }
            ReportTable table = new ReportTable(cells, new int[0]);
            tables.add(table);
            // Detail rows are added only when the switch is on and the bean has a non-null
            // detail_list.
            if (!showDetail || bean.detail_list == null) {
                continue;
            }
            for (DishSalesCategoryBean.DishSalesCategoryDetailBean detailBean : bean.detail_list) {
                columns = detailBean.toArray();
                cells = new TableCell[columnCount];
                cells[0] = new TableCell(String.valueOf(++rows));
                for (int j = 1; j < cells.length; j++) {
                    cells[j] = new TableCell(columns[j - 1]);
                    if (j == 1) {
                        cells[j].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
                tables.add(new ReportTable(cells, new int[0]));
            }
        }
        adapter.addTables(tables);
        // A last page of exactly pageSize categories is read as full with more to load; any other
        // count gets totals and ends loading. Detail rows are not counted.
        if (lastPageSize == pageSize) {
            listView.setTotalComplete(false);
        } else {
            // Totals come from this.data, every page loaded, not from the list argument.
            adapter.addTable(buildStatisticsRow(this.data, columnCount));
            listView.setTotalComplete(true);
        }
        adapter.notifyDataSetChanged();
        showResultView();
    }

    @Override
    protected ReportTable buildStatisticsRow(List<DishSalesCategoryBean> data, int columnCount) {
        // Only category beans are summed, so detail lines never double-count. Totals go to columns
        // 2, 4, 6, 8 and 10: sales_qty, sales_amount, presented_amount, discount_amount and pay.
        // Example: pay of 30 and 12.5 gives formatTwoDecimals(42.5) in column 10. The odd columns
        // after the label stay empty.
        TableCell[] cells = new TableCell[columnCount];
        TableCell cell = new TableCell(getString(R.string.total), getHeaderColor());
        cells[0] = cell;

        float totalSalesQty = 0;
        float totalSalesCash = 0;
        float totalPresentedCash = 0;
        float totalDiscountAmount = 0;
        float totalPay = 0;
        for (DishSalesCategoryBean bean : data) {
            totalSalesQty += bean.sales_qty;
            totalSalesCash += bean.sales_amount;
            totalPresentedCash += bean.presented_amount;
            totalDiscountAmount += bean.discount_amount;
            totalPay += bean.pay;
        }

        for (int j = 1; j < columnCount; j++) {
            switch (j) {
                case 2:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesQty), getHeaderColor());
                    break;
                case 4:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesCash), getHeaderColor());
                    break;
                case 6:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalPresentedCash), getHeaderColor());
                    break;
                case 8:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalDiscountAmount), getHeaderColor());
                    break;
                case 10:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalPay), getHeaderColor());
                    break;
                default:
                    cell = new TableCell("");
                    break;
            }
            cells[j] = cell;
        }
        return new ReportTable(cells);
    }
}
