/*
 * Shows the dish sales ranking report in one of two forms, chosen by the dismantle check box. The
 * box state decides the report type, the bean class parsed from the JSON, the print actions bound
 * to the two print buttons, and which columns the totals row sums. Changing it rebinds the
 * buttons, rebuilds the table and reloads. Every request also carries the selected market, the
 * category id and the typed dish name.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedDismantleDishsetBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.ZimeCheckBox;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量统计排行.
 * 
 */
public class DishSalesStatRankedFragment extends ReportBaseFragment<BaseReportBean> {

	private EditText dishNameEdit;
	private ZimeCheckBox dismantleCheckBox;
	private Button amountPrintButton;
	private SpinnerTextView<CategoryBean> categorySpinner;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_form_dish_sales_stat_ranked,
				container, false);
		// initViews must run first, because initDateViews reads dismantleCheckBox.
		initViews(rootView);
		initDateViews(rootView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(rootView);
		setContentShown(false);
		loadData(false);
	}

	private void initViews(View rootView) {
		setShowMarket(true);

		// The database categories get a synthetic first entry with id "0" labelled all, which
		// onRequest sends as category 0 when it is selected.
		List<CategoryBean> categoryList = CategoryDBUtils.query(dbHelper);
		CategoryBean categoryBean = new CategoryBean();
		categoryBean.id = "0";
		categoryBean.first_name = getString(R.string.all);
		categoryList.add(0, categoryBean);

		categorySpinner = (SpinnerTextView<CategoryBean>) rootView
				.findViewById(R.id.tv_report_category);
		categorySpinner.setItems(categoryList, null);

		dishNameEdit = (EditText) rootView.findViewById(R.id.et_dish_name);
		amountPrintButton = (Button) rootView.findViewById(R.id.btn_print_by_sales_amount_ranked);
		dismantleCheckBox = (ZimeCheckBox) rootView.findViewById(R.id.cb_dismantle_dishset);
	}

	private void initDateViews(View rootView) {
		bindEmailButton(rootView);
		// The first print bindings follow the box state at creation, matching what
		// updatePrintButtons sets later; the change listener is registered only after them.
		if (dismantleCheckBox.isChecked()) {
			bindPrintButton(rootView, R.id.btn_print_by_sales_qty_ranked, ActionType.DISH_SALES_QTY_RANK_DETAIL);
		} else {
			bindPrintButton(rootView, R.id.btn_print_by_sales_qty_ranked, ActionType.DISH_SALES_QTY_RANK);
			bindPrintButton(rootView, R.id.btn_print_by_sales_amount_ranked, ActionType.DISH_SALES_AMOUNT_RANK);
		}

		dismantleCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePrintButtons(rootView, buttonView, isChecked));
	}
	
	/**
	 * Runs on every check box change. In the dismantle form the amount print button is hidden and
	 * the quantity button gets the detail action; otherwise both buttons are shown and bound.
	 * setupTable and loadData(true) follow because the report type, the bean class and the totals
	 * columns have all changed.
	 */
	void updatePrintButtons(View rootView, CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			amountPrintButton.setVisibility(View.GONE);
			bindPrintButton(rootView, R.id.btn_print_by_sales_qty_ranked,ActionType.DISH_SALES_QTY_RANK_DETAIL);
		} else {
			amountPrintButton.setVisibility(View.VISIBLE);
			bindPrintButton(rootView, R.id.btn_print_by_sales_qty_ranked,ActionType.DISH_SALES_QTY_RANK);
			bindPrintButton(rootView, R.id.btn_print_by_sales_amount_ranked, ActionType.DISH_SALES_AMOUNT_RANK);
		}
		setupTable();
		loadData(true);
	}

	@Override
	protected ReportUtil.ReportType getReportType() {
		return dismantleCheckBox.isChecked() ? ReportUtil.ReportType.DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET
				: ReportUtil.ReportType.DISH_SALES_STAT_RANKED;
	}

	@Override
	protected void onRequest(ReportRequest request) {
		// The report type is set on each request because it changes with the check box.
		request.setReport(getReportType());
		request.setMarketName(getSelectedMarket());
		// Integer.valueOf parses the selected category id: the all entry gives 0, and a
		// non-numeric id throws NumberFormatException.
		request.setDishCategory(Integer.valueOf(categorySpinner
				.getSelectedItem().id));
		request.setDishName(dishNameEdit.getText().toString());

	}
	
	@Override
	protected List<BaseReportBean> parseList(String jsonData) {
		// Parsing follows the current box state, and a null list from JsonUtils yields an empty
		// result instead of null.
		List<BaseReportBean> results= new ArrayList<BaseReportBean>();
		if (dismantleCheckBox.isChecked()) {
			List<DishSalesStatRankedDismantleDishsetBean> list = JsonUtils.parseList(jsonData,DishSalesStatRankedDismantleDishsetBean.class);
			if (list != null) {
				results.addAll(list);
			}
		} else {
			List<DishSalesStatRankedBean> list = JsonUtils.parseList(jsonData,DishSalesStatRankedBean.class);
			if (list != null) {
				results.addAll(list);
			}
		}
		return results;
	}

	@Override
	protected ReportTable buildStatisticsRow(List<BaseReportBean> data,
			int columnCount) {
		TableCell[] cells;
		// Each bean is cast to the class for the current box state, so data must have been parsed
		// under that same state; a bean of the other class throws ClassCastException.
		if (dismantleCheckBox.isChecked()) {
			List<DishSalesStatRankedDismantleDishsetBean> dataList = new ArrayList<DishSalesStatRankedDismantleDishsetBean>();
			for (BaseReportBean baseReportBean : data) {
				dataList.add((DishSalesStatRankedDismantleDishsetBean) baseReportBean);
			}
			cells = buildDismantleTotals(dataList,  columnCount);
		} else {
			List<DishSalesStatRankedBean> dataList = new ArrayList<DishSalesStatRankedBean>();
			for (BaseReportBean baseReportBean : data) {
				dataList.add((DishSalesStatRankedBean) baseReportBean);
			}
			cells = buildRankedTotals(dataList, columnCount);
		}
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());
		return new ReportTable(cells);
	}

	/**
	 * Totals for the plain ranking: column 6 sums sales_qty, column 7 sums sales_total, and
	 * columns from 1 on are otherwise blank. The caller fills column 0.
	 */
	private TableCell[] buildRankedTotals(List<DishSalesStatRankedBean> data, int columnCount) {
		float sales_qty = 0;
		float sales_total = 0;
		for (DishSalesStatRankedBean bean : data) {
			sales_qty += bean.sales_qty;
			sales_total += bean.sales_total;
		}
		TableCell[] cells = new TableCell[columnCount];
		for(int i=1;i<columnCount;i++){
			TableCell cell = null;
			switch (i) {
			case 6:
				cell = new TableCell(ReportUtil.formatTwoDecimals(sales_qty), getHeaderColor());
				break;
			case 7:
				cell = new TableCell(ReportUtil.formatTwoDecimals(sales_total), getHeaderColor());
				break;
			default:
				cell = new TableCell("");
				break;
			}
			cells[i] = cell;
		}
		return cells;
	}
	
	/**
	 * Totals for the dismantle form: columns 5, 6 and 7 sum sales_qty, combo_qty and single_qty,
	 * and the other columns from 1 on are blank. Column 0 is left for the caller.
	 */
	private TableCell[] buildDismantleTotals(List<DishSalesStatRankedDismantleDishsetBean> data, int columnCount) {
		float sales_qty = 0;
		float combo_qty = 0;
		float single_qty = 0;
		for (DishSalesStatRankedDismantleDishsetBean bean : data) {
			sales_qty += bean.sales_qty;
			combo_qty += bean.combo_qty;
			single_qty += bean.single_qty;
		}
		TableCell[] cells = new TableCell[columnCount];
		for(int i=1;i<columnCount;i++){
			TableCell cell = null;
			switch (i) {
			case 5:
				cell = new TableCell(ReportUtil.formatTwoDecimals(sales_qty), getHeaderColor());
				break;
			case 6:
				cell = new TableCell(ReportUtil.formatTwoDecimals(combo_qty), getHeaderColor());
				break;
			case 7:
				cell = new TableCell(ReportUtil.formatTwoDecimals(single_qty), getHeaderColor());
				break;
			default:
				cell = new TableCell("");
				break;
			}
			cells[i] = cell;
		}
		return cells;
	}


}
