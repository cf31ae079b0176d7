/*
 * Shows the dish sales detail report as a grouped table: beans parsed from the server's JSON are
 * turned into rows by appendData, which opens a new numbered ReportTable each time dish_id changes
 * and adds rows to it while dish_id stays the same. The typed dish name goes out with every
 * request through onRequest. lastDishId and dishRowCount carry the open group across pages, so a
 * dish split over two pages stays in one table. A short page closes the report with the last
 * group's subtotal and a grand-total table built from every loaded bean.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.DishSalesDetailBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableRow;

import java.util.List;

/**
 * 销量明细.
 *
 */
public class DishSalesDetailFragment extends ReportBaseFragment<DishSalesDetailBean> {

	private EditText dishNameEdit;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is not returned here; it is kept in rootView and installed through
		// setContentView in onActivityCreated, which runs after this method.
		rootView = inflater.inflate(R.layout.report_form_dish_sales_detail, container,false);
		setShowScroll(true);
		bindEmailButton(rootView);
		dishNameEdit = (EditText) rootView.findViewById(R.id.et_report_dish);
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
	protected ReportUtil.ReportType getReportType() {
		return ReportUtil.ReportType.DISH_SALES_DETAIL;
	}

	@Override
	protected void onRequest(ReportRequest request) {
		request.setDishName(dishNameEdit.getText().toString());
	}

	@Override
	protected List<DishSalesDetailBean> parseList(String jsonData) {
		return JsonUtils.parseList(jsonData, DishSalesDetailBean.class);
	}

	/**
	 * dish_id of the previously appended bean; -1 means no bean has been seen since the last
	 * reset.
	 */
	private int lastDishId = -1;
	/**
	 * Count of dish groups so far: the number shown in column 0, and, minus one, the adapter index
	 * of the current group's table.
	 */
	private int dishRowCount = 0;//行号
	private int[] columnIds = {0,1,2};
	@Override
	protected void appendData(List<DishSalesDetailBean> datas) {
		// A page at offset 0 starts a fresh report, so the grouping state, the loaded beans and
		// the adapter are all reset.
		if (offset == 0) {
			lastDishId = -1;
			dishRowCount = 0;
			data.clear();
			adapter.clear();
		}

		// An empty first page shows the empty view and returns before offset changes; an empty
		// later page falls through and only closes the report.
		if (offset == 0 && datas.size() == 0) {
			showEmpty();
			listView.finishLoading();
			return;
		}
        for (int i = 0; i < datas.size(); i++) {
            // The bean's values are shifted one column to the right (value k goes to column k+1),
            // which leaves column 0 for the group number.
            String[] values = datas.get(i).toArray();
            TableCell[] cells = new TableCell[columnCount];
            
            for(int j =1 ;j<cells.length;j++){
                TableCell cell = new TableCell(values[j-1]);
                cells[j] = cell;
            }
            // Same dish as the previous bean: the row repeats the current group number and is
            // added with addCell instead of opening a new table.
            if (lastDishId == datas.get(i).dish_id) {
            	cells[0] = new TableCell(String.valueOf(dishRowCount));
                TableRow row = new TableRow(cells, columnIds);
                adapter.addCell(row);

            } else {
            	// A new dish first closes the previous group with its subtotal, while that group's
            	// table is still the latest one added. For dish ids 7, 7, 9: bean one opens table
            	// 0 numbered 1, bean two joins it, and bean three adds table 0's subtotal, then
            	// opens table 1 numbered 2.
            	if (dishRowCount > 0) {
            		addSubtotalRow(dishRowCount-1);
            	}
            	dishRowCount++;

            	cells[0] = new TableCell(String.valueOf(dishRowCount));
            	ReportTable oneTable = new ReportTable(cells, columnIds);
            	adapter.addTable(oneTable);
            }
            lastDishId = datas.get(i).dish_id;
            
        }
        data.addAll(datas);
        adapter.notifyDataSetChanged();
        showResultView();
        listView.finishLoading();

        // A page of exactly 14 beans means more may follow. Any other size is the last page, so
        // the open group gets its subtotal and the grand total comes after all dish tables.
        if (datas.size() == 14) {
            listView.setTotalComplete(false);
        } else {
        	addSubtotalRow(dishRowCount-1);
        	ReportTable summary = buildStatisticsRow(data, columnCount);
        	adapter.addTable(summary);
            listView.setTotalComplete(true);
        }
        offset += datas.size();
	}
	
	/**
	 * Builds the subtotal for the table at adapter index Id. Columns 0 to 2 reuse that table's
	 * first-row cell objects, column 3 is the subtotal label, 4 to 9 are blank, and 10 to 18 sum
	 * those columns over every row. Sums parse the displayed text with Float.valueOf, so a
	 * non-numeric cell throws NumberFormatException, and columnCount must be at least 19.
	 */
	private void addSubtotalRow(int Id) {
		float qty = 0;
		float returned_qty = 0;
		float presented_qty = 0;
		float consumption_qty = 0;
		float net_qty = 0; // 净量
		float consumption_amount = 0;
		float discount_amount = 0;
		float offer = 0;
		float pay = 0;
		
		ReportTable summaryA = adapter.getTable(Id);
		TableCell[] summaryCell = new TableCell[columnCount];
    	summaryCell[0] = summaryA.getCell(0, 0);
    	summaryCell[1] = summaryA.getCell(0, 1);
    	summaryCell[2] = summaryA.getCell(0, 2);
    	summaryCell[3] = new TableCell(getString(R.string.subtotal), getHeaderColor());
		summaryCell[4] = new TableCell("");
		summaryCell[5] = new TableCell("");
		summaryCell[6] = new TableCell("");
		summaryCell[7] = new TableCell("");
		summaryCell[8] = new TableCell("");
		summaryCell[9] = new TableCell("");
    	int rowCount=summaryA.getRowCount();
    	for(int i=0;i<rowCount;i++){
    		qty += Float.valueOf(summaryA.getCell(i, 10).text);
    		returned_qty += Float.valueOf(summaryA.getCell(i, 11).text);
    		presented_qty += Float.valueOf(summaryA.getCell(i, 12).text);
    		consumption_qty += Float.valueOf(summaryA.getCell(i, 13).text);
    		net_qty += Float.valueOf(summaryA.getCell(i, 14).text);
    		consumption_amount += Float.valueOf(summaryA.getCell(i, 15).text);
    		discount_amount += Float.valueOf(summaryA.getCell(i, 16).text);
    		offer += Float.valueOf(summaryA.getCell(i, 17).text);
    		pay += Float.valueOf(summaryA.getCell(i, 18).text);
        }

    	summaryCell[10] = new TableCell(ReportUtil.formatTwoDecimals(qty), getHeaderColor());
    	summaryCell[11] = new TableCell(ReportUtil.formatTwoDecimals(returned_qty), getHeaderColor());
    	summaryCell[12] = new TableCell(ReportUtil.formatTwoDecimals(presented_qty), getHeaderColor());
    	summaryCell[13] = new TableCell(ReportUtil.formatTwoDecimals(consumption_qty), getHeaderColor());
    	summaryCell[14] = new TableCell(ReportUtil.formatTwoDecimals(net_qty), getHeaderColor());
    	summaryCell[15] = new TableCell(ReportUtil.formatTwoDecimals(consumption_amount), getHeaderColor());
    	summaryCell[16] = new TableCell(ReportUtil.formatTwoDecimals(discount_amount), getHeaderColor());
    	summaryCell[17] = new TableCell(ReportUtil.formatTwoDecimals(offer), getHeaderColor());
    	summaryCell[18] = new TableCell(ReportUtil.formatTwoDecimals(pay), getHeaderColor());
        ReportTableAdapter.TableRow summaryTableRowA = new TableRow(summaryCell, columnIds);
        adapter.addCell(summaryTableRowA);
	}

	/**
	 * The grand total covers every bean in data, not only the last page, and sums the bean fields
	 * rather than cell text. Column 0 holds the total label, 10 to 18 hold the nine sums in
	 * subtotal order, and all other columns are blank.
	 */
	@Override
	protected ReportTable buildStatisticsRow(List<DishSalesDetailBean> data,
			int columnCount) {
		float qty = 0;
		float returned_qty = 0;
		float presented_qty = 0;
		float consumption_qty = 0;
		float net_qty = 0; // 净量
		float consumption_amount = 0;
		float discount_amount = 0;
		float offer = 0;
		float pay = 0;
        for (DishSalesDetailBean bean : data) {
        	qty += bean.qty;
        	returned_qty += bean.returned_qty;
        	presented_qty += bean.presented_qty;
        	consumption_qty += bean.consumption_qty;
        	net_qty += bean.net_qty;
        	consumption_amount += bean.consumption_amount;
        	discount_amount += bean.discount_amount;
        	offer += bean.offer;
        	pay += bean.pay;
        }
        TableCell[] cells = new TableCell[columnCount];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        for(int i=1;i<columnCount;i++){
            TableCell cell = null;
            switch (i) {
			case 10:
				cell = new TableCell(ReportUtil.formatTwoDecimals(qty), getHeaderColor());
			    break;
			case 11:
				cell = new TableCell(ReportUtil.formatTwoDecimals(returned_qty), getHeaderColor());
			    break;
			case 12:
				cell = new TableCell(ReportUtil.formatTwoDecimals(presented_qty), getHeaderColor());
			    break;
			case 13:
				cell = new TableCell(ReportUtil.formatTwoDecimals(consumption_qty), getHeaderColor());
			    break;
			case 14:
				cell = new TableCell(ReportUtil.formatTwoDecimals(net_qty), getHeaderColor());
			    break;
			case 15:
				cell = new TableCell(ReportUtil.formatTwoDecimals(consumption_amount), getHeaderColor());
			    break;
			case 16:
				cell = new TableCell(ReportUtil.formatTwoDecimals(discount_amount), getHeaderColor());
			    break;
			case 17:
				cell = new TableCell(ReportUtil.formatTwoDecimals(offer), getHeaderColor());
			    break;
			case 18:
				cell = new TableCell(ReportUtil.formatTwoDecimals(pay), getHeaderColor());
			    break;
			default:
				cell = new TableCell("");
			    break;
			}
            cells[i] = cell;
        }
        return new ReportTable(cells, columnIds);
    }

}
