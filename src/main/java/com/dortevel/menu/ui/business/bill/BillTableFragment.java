/*
 * Shows the header details of one table's bill: bill serial, table name, manual id, the current
 * user as waiter, and guest count. newInstance packs the table and its type ordinal into the
 * arguments. onCreateView fetches the table repository, then inflates and fills the layout once
 * through initViews, which reads those arguments back. A SINGLE table shows its remark, while
 * every other type shows the names of the tables merged with it, taken from that repository.
 */
package com.dortevel.menu.ui.business.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.ui.BaseFragment;

import java.util.List;

import junit.framework.Assert;

public class BillTableFragment extends BaseFragment {
    private View contentView;
    /**
     * Set on every onCreateView before initViews runs, because buildTableNames reads it.
     */
    private TableRepository tableCache;

    public static BillTableFragment newInstance(TableBean table, TableType type) {
    	BillTableFragment fragment = new BillTableFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("table_bean", table);
        // Stores the enum ordinal, not the enum; initViews maps it back through
        // TableType.values(), so reordering the TableType constants changes what existing
        // arguments mean.
        bundle.putInt("table_type", type.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	tableCache = getRepository().getTableCache();
        // The view is kept across view recreations, so the texts are filled only on the first
        // inflate and later calls reuse them unchanged.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.bill_table_info, container, false);
            initViews(contentView);
        }

        // Do not add view twice when it is reused
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    private void initViews(View contentView) {
        TextView tvBillSn = (TextView) contentView.findViewById(R.id.tv_bill_sn);
        TextView tvTableName = (TextView) contentView.findViewById(R.id.tv_table_name);
        TextView tvManualId = (TextView) contentView.findViewById(R.id.tv_manual_id);
        TextView tvWaiter = (TextView) contentView.findViewById(R.id.tv_waiter);
        TextView tvDinnerCount = (TextView) contentView.findViewById(R.id.tv_dinner_count);
        TextView tvTableRemark = (TextView) contentView.findViewById(R.id.tv_table_remark);
        TextView tvTablesRelate = (TextView) contentView.findViewById(R.id.tv_tables_relate);
        LinearLayout llTableRemark = (LinearLayout) contentView.findViewById(R.id.ll_table_remark);
        LinearLayout llTablesRelate = (LinearLayout) contentView.findViewById(R.id.ll_tables_relate);

        TableBean tableBean = (TableBean) getArguments().getSerializable("table_bean");
        Assert.assertTrue(tableBean != null);
        tvBillSn.setText(tableBean.order_info.sn);
        tvTableName.setText(tableBean.name);
        tvManualId.setText(tableBean.manual_id);
        tvWaiter.setText(UserInfo.getUserName());
        tvDinnerCount.setText(String.valueOf(tableBean.customer_count));
        int type = getArguments().getInt("table_type");
        // Only SINGLE shows the remark row; every other type hides it and lists the related tables
        // instead.
        if (TableType.values()[type] == TableType.SINGLE) {
        	llTableRemark.setVisibility(View.VISIBLE);
        	llTablesRelate.setVisibility(View.GONE);
            tvTableRemark.setText(tableBean.remark);
        } else {
        	llTableRemark.setVisibility(View.GONE);
        	llTablesRelate.setVisibility(View.VISIBLE);
            tvTablesRelate.setText(buildTableNames(tableBean.id));
        }
    }
    
    /**
     * Joins the names of the tables merged with the given id using commas, with none after the
     * last; for tables A, B and C it returns "A,B,C". A null or empty list throws a
     * RuntimeException, so this must only be reached for non-single tables.
     */
    private String buildTableNames(long tableId) {
		List<TableBean> tables = tableCache.getMerged(tableId);
		if (tables == null || tables.size() == 0) {
			throw new RuntimeException("this is not a multi table operation!");
		}
		
		String tableNames = "";
		for (int i = 0; i < tables.size() - 1; i++) {
			TableBean t = tables.get(i);
			tableNames += t.name + ",";
		}
		TableBean t = tables.get(tables.size() - 1);
		tableNames += t.name;
		return tableNames;
	}
}
