/*
 * Builds a paged reconciliation detail table. Each page of beans parsed from the response is
 * appended as numbered rows, and a subtotal row is inserted whenever the credit member id changes
 * between consecutive beans. A page of exactly 14 beans leaves loading open. A shorter page closes
 * the table with a final subtotal and a grand total over every bean in data. offset,
 * currentMemberId and subtotalStart carry the grouping across pages and are reset when offset is
 * 0, and buildStatisticsRow does the summing for both subtotal and total rows.
 */
package com.dortevel.menu.ui.member.credit.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.CreditDocDetailBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 对账明细帐
 */
public class CreditDocDetailFormFragment extends ReportBaseFragment<CreditDocDetailBean> {
    /**
     * -1 means no bean has been seen yet, so the first bean's credit member id becomes the
     * starting group.
     */
    private int currentMemberId = -1; // 当前对账单位
    /**
     * Index into data, not into the adapter, of the first bean in the group being summed; it
     * survives across pages, so a group split over two pages still gets one subtotal.
     */
    private int subtotalStart = 0; // 保存前面小计行的起始index
    
    private View contentView;       // 查询条件展开view
    private EditText nameEditText;   // 单位名称

    public static CreditDocDetailFormFragment newInstance() {
        return new CreditDocDetailFormFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here but only attached in onActivityCreated through setContentView, once the
        // base fragment's view exists.
        contentView = inflater.inflate(R.layout.report_form_credit_detail, container, false);
        nameEditText = (EditText) contentView.findViewById(R.id.et_report_credit_name);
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
        return ReportUtil.ReportType.CREDIT_DOC_DETAIL;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        request.setBegin(beginTime);
        request.setEnd(endTime);
        // The name box text goes to the server as the query filter; an empty box sends an empty
        // string.
        request.setQueryFilter(nameEditText.getText().toString());
    }

    @Override
    protected List<CreditDocDetailBean> parseList(String responseString) {
        return JsonUtils.parseArray(responseString, CreditDocDetailBean.class);
    }

    @Override
    protected void appendData(List<CreditDocDetailBean> list) {
        // A first page resets the grouping state and drops all earlier rows and beans, so a new
        // query does not mix with old results.
        if (offset == 0) { // 初始化
            currentMemberId = -1;
            subtotalStart = 0;
            adapter.clear();
            data.clear();
        }

        listView.finishLoading();
        if (offset == 0 && list.size() == 0) {
            // 无数据
            showEmpty();
        } else { // 有数据
            for (int i = 0; i < list.size(); i++) {
                CreditDocDetailBean bean = list.get(i);
                data.add(bean);
                // cols holds only the data columns; table column j shows cols[j - 1] because
                // column 0 is taken by the sequence number.
                String[] cols = bean.toArray();
                if (currentMemberId == -1) {
                    currentMemberId = bean.credit_member.id;
                }
                // Example: with offset 14, a change at i = 3 subtotals data indices
                // subtotalStart..16 above this row, and the new group starts at 17. The current
                // bean is already in data, but the range stops before it.
                if (currentMemberId != bean.credit_member.id) {
                    // 小计
                    addSubtotal(subtotalStart, offset + i - 1);
                    currentMemberId = bean.credit_member.id;
                    subtotalStart = offset + i;
                }
                // id, 日期(日-时间) 客户 单据编号 挂账单号 挂账金额 已结算 未结算
                TableCell[] row = new TableCell[columnCount];
                // Numbering continues across pages, so the first row of the second page shows 15.
                row[0] = new TableCell(String.valueOf(offset + i + 1)); // 序号
                for (int j = 1; j < row.length; j++) {
                    row[j] = new TableCell(cols[j - 1]);
                }
                adapter.addTable(new ReportTable(row, new int[0]));
            }
            adapter.notifyDataSetChanged();
            showResultView();

            // A full page means more may follow, so the last group stays open; otherwise the open
            // group is subtotalled and the grand total row appended after it.
            if (list.size() == 14) {
                listView.setTotalComplete(false);
            } else {
                // 小计
                addSubtotal(subtotalStart, offset + list.size() - 1);
                // 统计
                adapter.addTable(buildStatisticsRow(data, columnCount));
                listView.setTotalComplete(true);
            }
            // Advanced only after the loop, so offset + i inside the loop still gives each bean's
            // index in data.
            offset += list.size();
        }
    }
    
    /**
     * Sums data[start..end] inclusive through buildStatisticsRow and relabels the first cell from
     * total to subtotal. The row goes at the current end of the adapter, so it must be added
     * before the next group's first row.
     */
    private void addSubtotal(int start, int end) {
        List<CreditDocDetailBean> sublist = new ArrayList<CreditDocDetailBean>();
        for (int i = start; i <= end; i++) {
            sublist.add(data.get(i));
        }
        ReportTable subtableStatics = buildStatisticsRow(sublist, columnCount);
        subtableStatics.getCell(0, 0).text = getString(R.string.subtotal);
        // 添加子合计
        adapter.addTable(subtableStatics);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<CreditDocDetailBean> data, int columnCount) {
        TableCell[] statistics = new TableCell[columnCount];
        // 合计(行高亮)
        statistics[0] = new TableCell(getString(R.string.total), getHeaderColor());
        float total_amount = 0;
        float total_settled_amount = 0;
        // 挂账金额 已结算
        for (CreditDocDetailBean bean : data) {
            total_amount += bean.amount;
            // A null settled_amount counts as 0.
            total_settled_amount += (bean.settled_amount == null) ? 0 : bean.settled_amount.floatValue();
        }
        for (int i = 1; i < columnCount; i++) {
            // Only column 5 (amount) and column 6 (settled) get figures; every other cell stays
            // blank. Example: amounts 10 and 5.5 sum to 15.5 before formatting.
            switch (i) {
            case 5: // 挂账金额
                statistics[i] = new TableCell(ReportUtil.formatTwoDecimals(total_amount), getHeaderColor());
                break;
            case 6: // 已结算 (为0时不显示)
                // A zero settled total leaves the cell empty and unhighlighted, while the amount
                // cell is filled even when its total is 0.
                if (total_settled_amount == 0) {
                    statistics[i] = new TableCell("");
                } else {
                    statistics[i] = new TableCell(ReportUtil.formatTwoDecimals(total_settled_amount), getHeaderColor());
                }
                break;
            default:
                statistics[i] = new TableCell("");
                break;
            }
        }
        return new ReportTable(statistics);
    }

}
