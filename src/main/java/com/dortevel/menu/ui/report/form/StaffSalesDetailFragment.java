/*
 * Shows the staff sales detail report as a paged table whose rows are grouped by consecutive
 * user_id, with a subtotal row after each group and a grand total after the last page. onRequest
 * sends the staff and dish filters, and parseList maps each page of JSON into StaffSalesDetailBean
 * rows. The overridden appendData adds those rows to the base class's data list and table adapter
 * while tracking the open group in lastUserId and groupStart. These fields, data and offset carry
 * over between pages, so a group spanning a page boundary gets one subtotal covering both pages;
 * all of them reset when offset is 0.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.StaffSalesDetailBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * "服务员销售明细" fragment
 */
public class StaffSalesDetailFragment extends ReportBaseFragment<StaffSalesDetailBean> {

    private View contentView;
    private EditText staffInput;
    private EditText dishInput;

    /**
     * -1 means no group is open yet; otherwise this holds the user_id of the group whose rows are
     * being appended.
     */
    private int lastUserId = -1; // 记录上一次组的用户编号
    /**
     * Index of the open group's first row in data, not in the adapter; subtotal and total rows
     * never enter data, so they do not shift it.
     */
    private int groupStart = 0; // 记录组开始位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_staff_sales_detail, container, false);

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
        return ReportUtil.ReportType.STAFF_SALES_DETAIL;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        request.setStaff(staffInput.getText().toString());
        request.setDishName(dishInput.getText().toString());
    }

    @Override
    protected List<StaffSalesDetailBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, StaffSalesDetailBean.class);
    }

    @Override
    protected void appendData(List<StaffSalesDetailBean> reports) {
        // offset 0 marks a fresh query, so group tracking, table rows and collected beans are all
        // dropped before the first page is added.
        if (offset == 0) {
            lastUserId = -1;
            groupStart = 0;

            // 清空数据
            adapter.clear();
            data.clear();
        }

        listView.finishLoading();

        // Only an empty first page shows the empty view; an empty later page still reaches the end
        // branch below, which closes the last group and adds the total.
        if (offset == 0 && reports.size() == 0) {
            showEmpty();
        } else {
            for (int i = 0; i < reports.size(); i++) {
                StaffSalesDetailBean bean = reports.get(i);
                data.add(bean);

                // The bean's texts fill cells 1 onward, so toArray must return at least
                // columnCount - 1 strings.
                String[] cellTexts = bean.toArray();

                if (lastUserId == -1) {
                    // 保存第一次的用户编号
                    lastUserId = bean.user_id;
                }

                // A user_id that reappears after another user's rows starts a new group with its
                // own subtotal, so grouping depends on the server returning each user's rows
                // together. Example: user ids 5, 5, 7 on a first page call addSubtotalRow(0, 1)
                // when the 7 is reached and set groupStart to 2.
                if (lastUserId != bean.user_id) {
                    // 之前的数据已经结束, 添加之前的组小计, 并重新开始记录新的组
                    addSubtotalRow(groupStart, offset + i - 1); // 增加组小计

                    lastUserId = bean.user_id;
                    groupStart = offset + i;
                }

                TableCell[] cells = new TableCell[columnCount];
                // Row numbers run on across pages; the first row of a page loaded at offset 14 is
                // numbered 15.
                cells[0] = new TableCell(String.valueOf(offset + i + 1));
                for (int j = 1; j < cells.length; j++) {
                    cells[j] = new TableCell(cellTexts[j - 1]);
                }

                ReportTable table = new ReportTable(cells, new int[0]);

                adapter.addTable(table);
            }

            adapter.notifyDataSetChanged();

            showResultView();

            // 满页说明可能还有更多数据
            if (reports.size() == 14) {
                listView.setTotalComplete(false);
            } else {
                // 最后一组的组小计
                addSubtotalRow(groupStart, offset + reports.size() - 1);
                // 全部加载完毕, 加入总计
                adapter.addTable(buildStatisticsRow(data, columnCount));
                listView.setTotalComplete(true);
            }

            // Advanced only after the rows are added, so every index computed above uses the
            // page's starting offset.
            offset += reports.size();
        }
    }

    /**
     * 添加组小计行
     */
    private void addSubtotalRow(int lastGroupStart, int lastGroupEnd) {
        // Indices refer to data, which holds every bean since offset 0, so the range may cover
        // rows from earlier pages.
        List<StaffSalesDetailBean> subList = new ArrayList<>();
        for (int i = lastGroupStart; i <= lastGroupEnd; i++) {
            subList.add(data.get(i));
        }

        ReportTable subTotalRow = buildStatisticsRow(subList, columnCount);
        // buildStatisticsRow labels its first cell as a total, so that cell is relabelled here as
        // a subtotal.
        subTotalRow.getCell(0, 0).text = getString(R.string.subtotal);

        adapter.addTable(subTotalRow);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<StaffSalesDetailBean> data, int columnCount) {
        TableCell[] cells = new TableCell[columnCount];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

        float qty = 0;
        float returnedQty = 0;
        float presentedQty = 0;
        float consumptionQty = 0;
        float consumptionAmount = 0;
        float discount = 0;
        float offer = 0;
        float pay = 0;
        float mealQty = 0;
        float singleQty = 0;

        for (StaffSalesDetailBean bean : data) {
            qty += bean.qty;
            returnedQty += bean.returned_qty;
            presentedQty += bean.presented_qty;
            consumptionQty += bean.consumption_qty;
            consumptionAmount += bean.consumption_amount;
            discount += bean.discount;
            offer += bean.offer;
            pay += bean.pay;
            mealQty += bean.meal_qty;
            singleQty += bean.single_qty;
        }

        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 6:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(qty), getHeaderColor());
                    break;
                case 7:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(returnedQty), getHeaderColor());
                    break;
                case 8:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(presentedQty), getHeaderColor());
                    break;
                case 9:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(consumptionQty),
                            getHeaderColor());
                    break;
                case 10:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(consumptionAmount),
                            getHeaderColor());
                    break;
                case 11:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(discount), getHeaderColor());
                    break;
                case 12:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(offer), getHeaderColor());
                    break;
                case 13:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(pay), getHeaderColor());
                    break;
                case 14:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(mealQty), getHeaderColor());
                    break;
                case 15:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(singleQty), getHeaderColor());
                    break;
                default:
                    cells[i] = new TableCell("");
                    break;
            }
        }

        return new ReportTable(cells);
    }

}
