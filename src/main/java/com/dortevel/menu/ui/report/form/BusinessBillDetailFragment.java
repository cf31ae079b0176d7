/*
 * Shows the bill detail report, loaded page by page, with an email button bound to the layout.
 * Each BusinessBillDetailBean becomes a ReportTable of several text rows, and appendData adds
 * those tables to the adapter as pages arrive. The inherited offset counts the beans loaded so
 * far: a value of zero restarts the list, and it grows by each page's size. A page of exactly 14
 * beans means more may follow; any other size ends the load and adds the totals row over every
 * stored bean.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BusinessBillDetailBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableRow;

import java.util.List;

/**
 * 营业流水表
 */
public class BusinessBillDetailFragment extends ReportBaseFragment<BusinessBillDetailBean> {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_business_bill_detail, container, false);
        setShowScroll(true);
        // The email button is bound on the inflated layout before super.onCreateView runs.
        bindEmailButton(contentView);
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
        return ReportUtil.ReportType.BUSINESS_BILL_DETAIL;
    }

    @Override
    protected List<BusinessBillDetailBean> parseList(String jsonString) {
        return JsonUtils.parseArray(jsonString, BusinessBillDetailBean.class);
    }

    @Override
    protected void appendData(List<BusinessBillDetailBean> data) {
        // 判断数据是否为第一次加载
        if (offset == 0) {
            // An offset of 0 means a fresh load, so earlier beans and adapter tables are cleared
            // before the first page is added.
            this.data.clear();
            adapter.clear();
        }
        // 没有数据
        if (offset == 0 && data.size() == 0) {
            // Only an empty first page shows the empty state; an empty later page falls through to
            // the else branch.
            showEmpty();
            listView.finishLoading();
        } else {
            for (int i = 0; i < data.size(); i++) {
                // offset + i is the bean's position across all pages, so the third bean of the
                // second page gets 16. Each bean can give several rows, and each row must hold at
                // least columnCount strings.
                String[][] stringList = data.get(i).getStringList(getResources(), offset + i, columnCount);
                ReportTable table = new ReportTable(columnCount);
                for (String[] row : stringList) {
                    TableCell[] cells = new TableCell[columnCount];
                    for (int j = 0; j < cells.length; ++j) {
                        cells[j] = new TableCell(row[j]);
                    }
                    // Every row gets the same fixed index array alongside its cells.
                    table.addRow(new TableRow(cells, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12}));
                }
                adapter.addTable(table);
            }
            // The page is stored before the size check, so a totals row built below covers every
            // bean loaded so far.
            this.data.addAll(data);
            listView.finishLoading();
            // 判断是否所有数据加载完成
            if (data.size() == 14) {
                // A page of exactly 14 beans leaves the list open. With pages of 14, 14 and 5, the
                // totals row is added after the third page and covers all 33 beans. If the total
                // is a multiple of 14, the next empty page takes the else path and adds the totals
                // then.
                listView.setTotalComplete(false);
            } else {
                adapter.addTable(buildStatisticsRow(this.data, columnCount));
                listView.setTotalComplete(true);
            }
            // The offset advances only after the totals decision; for example, it goes from 28 to
            // 33 after a five-bean page.
            offset += data.size();
            adapter.notifyDataSetChanged();
            showResultView();
        }
    }

    @Override
    protected ReportTable buildStatisticsRow(List<BusinessBillDetailBean> data, int columnCount) {
        // columnCount must be at least 1. Sums go only to columns 6, 8 and 15 to 20, and every
        // other index gets an empty cell. Order quantity is summed as float and formatted like the
        // money columns.
        TableCell[] statisticCells = new TableCell[columnCount];
        statisticCells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        int totalCustome = 0;
        float totalBillAmount = 0, totalOrderQty = 0, totalOrderAmount = 0,
                totalReturned = 0, totalPresented = 0, totalDiscount = 0,
                totalFinalAmount = 0;
        for (BusinessBillDetailBean bean : data) {
            // bean.bill is read for every bean to get customers and bill_amount; the other sums
            // come from the bean's own getters.
            totalCustome += bean.bill.customers;
            totalBillAmount += bean.bill.bill_amount;
            totalOrderQty += bean.getOrderQty();
            totalOrderAmount += bean.getOrderAmount();
            totalReturned += bean.getReturnedAmount();
            totalPresented += bean.getPresentedAmount();
            totalDiscount += bean.getDiscountAmount();
            totalFinalAmount += bean.getFinalAmount();
        }
        // 统计栏
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 6:// 食客数合计
                    statisticCells[i] = new TableCell(Integer.toString(totalCustome), getHeaderColor());
                    break;
                case 8:// 账单金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalBillAmount), getHeaderColor());
                    break;
                case 15:// 合计总数
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalOrderQty), getHeaderColor());
                    break;
                case 16:// 点菜金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalOrderAmount), getHeaderColor());
                    break;
                case 17:// 退菜金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalReturned), getHeaderColor());
                    break;
                case 18:// 赠菜金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalPresented), getHeaderColor());
                    break;
                case 19:// 折扣金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalDiscount), getHeaderColor());
                    break;
                case 20:// 最终金额
                    statisticCells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalFinalAmount), getHeaderColor());
                    break;
                default:
                    statisticCells[i] = new TableCell("");
                    break;
            }
        }
        return new ReportTable(statisticCells);
    }
}
