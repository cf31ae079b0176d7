/*
 * Shows the dish consumption ranking report, filtered by market and dish category. onCreateView
 * inflates the form and fills a category spinner from the local database, with an extra
 * all-categories entry at the front. onActivityCreated then installs the form as content, hides it
 * and starts loading. For each load the base fragment calls onRequest to add both filters,
 * parseList to turn the returned JSON array into beans, and buildStatisticsRow to produce a totals
 * row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.report.DishConsumerRankedBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 报表-菜品点行排名.
 */
public class DishConsumeRankedFragment extends ReportBaseFragment<DishConsumerRankedBean> {
    /**
     * Kept from onCreateView until onActivityCreated, because onCreateView returns the base
     * fragment's view and this form is only installed later through setContentView.
     */
    private View rootView;
    private SpinnerTextView<CategoryBean> categorySpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_form_dish_consume_ranked, container, false);
        initViews(rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        setContentShown(false);
        loadData(false);
    }

    /**
     * 初始化界面元素.
     */
    private void initViews(View rootView) {
        setShowMarket(true);
        // The query result gets an extra entry inserted at index 0, so it must be a mutable list
        // or add throws.
        List<CategoryBean> basicDishCategories = CategoryDBUtils.query(dbHelper);
        CategoryBean dishCategory = new CategoryBean();
        // Id "0" marks the all-categories entry; onRequest parses it with Integer.valueOf, so
        // choosing it sends category 0.
        dishCategory.id = "0";
        dishCategory.first_name = getString(R.string.all);
        basicDishCategories.add(0, dishCategory);

        categorySpinner = (SpinnerTextView<CategoryBean>) rootView.findViewById(R.id.tv_report_category);
        categorySpinner.setItems(basicDishCategories, null);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DISH_CONSUME_RANKED;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        request.setMarketName(getSelectedMarket());
        // Integer.valueOf throws NumberFormatException if the selected category id is not a
        // decimal integer; the added all entry gives 0.
        request.setDishCategory(Integer.valueOf(categorySpinner.getSelectedItem().id));
    }

    @Override
    protected List<DishConsumerRankedBean> parseList(String jsonArray) {
        return JsonUtils.parseArray(jsonArray, DishConsumerRankedBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<DishConsumerRankedBean> data, int columnCount) {
        // Cell 0 holds the total label, column 3 the summed sales_qty, column 4 the summed
        // total_sales_cash, and every other column an empty cell. When columnCount is 4 or less,
        // the cash total is never placed. Example: beans with sales_qty 2 and 3.5 put
        // formatTwoDecimals(5.5) in column 3.
        TableCell[] cells = new TableCell[columnCount];
        TableCell cell = new TableCell(getString(R.string.total), getHeaderColor());
        cells[0] = cell;

        float totalSalesQty = 0;
        float totalSalesCash = 0;
        for (DishConsumerRankedBean bean : data) {
            totalSalesQty += bean.sales_qty;
            totalSalesCash += bean.total_sales_cash;
        }

        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 3:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesQty), getHeaderColor());
                    break;
                case 4:
                    cell = new TableCell(ReportUtil.formatTwoDecimals(totalSalesCash), getHeaderColor());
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
