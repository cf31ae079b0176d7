/*
 * Shows a dialog that asks whether an operation on a merged table should apply to this one table
 * or to every table merged with it. onCreate takes the table cache, binds the views, then fills
 * them: the title with the merged table's sn, and two choices that show the table name and the
 * joined names of its merged tables in green after gray prompt text. After the first layout pass
 * the merged-names area is capped at 120dp. A choice is returned through the SINGLE_TABLE extra,
 * and the close view finishes with no result.
 */
package com.dortevel.menu.ui.business.table;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.ui.BaseActivity;

import java.util.List;

/**
 * 合并桌后单桌操作提示对话框
 */

public class MergeTableOperateHintDialog extends BaseActivity {
	/**
	 * Result extra key: true when the single-table choice is clicked, false for the merged-tables
	 * choice; it is not set when the dialog is closed.
	 */
	public static final String SINGLE_TABLE = "SINGLE_TABLE";

	private TextView titleView;
	private TextView singleTableView;
	private TextView multipleTableView;
	private ScrollView multipleTableScroll;

	private TableRepository tableCache;
	private TableBean table;

	/**
	 * The id travels under "tableId", the key initData reads back with a default of -1.
	 */
	public static Intent createIntent(Context context, long tableId) {
		Intent intent = new Intent(context, MergeTableOperateHintDialog.class);
		intent.putExtra("tableId", tableId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_merge_operate_hint_dialog);
		tableCache = getAppComponent().tableCache();

		// initViews must run first, because initData writes text into the view fields it assigns.
		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		singleTableView = (TextView) findViewById(R.id.tv_single_table);
		multipleTableView = (TextView) findViewById(R.id.tv_multiple_table);
		multipleTableScroll = (ScrollView) findViewById(R.id.sv_multiple_table);
	}

	private void initData() {
		// A missing extra gives -1; the code below then needs getById to return a table whose
		// merged_table is set.
		long tableId = getIntent().getLongExtra("tableId", -1L);
		table = tableCache.getById(Long.valueOf(tableId));
		// Names from this list fill the second choice; joinTableNames turns a null list into an
		// empty name.
		List<TableBean> tableList = tableCache.getMerged(tableId);

		titleView.setText(getString(R.string.merge_table2, table.merged_table.sn));

		String singleTableStr = getString(R.string.operate_single_table);
		String multipleTableStr = getString(R.string.operate_multiple_table);
		String black_paren_open = "【";
		String black_paren_close = "】";
		// Each name is wrapped in full-width brackets, so table "A1" becomes "【A1】".
		String singleTableName = black_paren_open + table.name + black_paren_close;
		String multipleTableName = black_paren_open + joinTableNames(tableList) + black_paren_close;
		SpannableString spannableSingle = new SpannableString(singleTableStr + singleTableName);
		// The two spans split the text at the prompt's length: with a 6-character prompt and
		// "【A1】", characters 0–5 are gray and 6–9 are green.
		spannableSingle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.dark_gray)), 0, singleTableStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableSingle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.strong_green)), singleTableStr.length(), (singleTableStr + singleTableName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		singleTableView.setText(spannableSingle);

		SpannableString spannableMulti = new SpannableString(multipleTableStr + multipleTableName);
		spannableMulti.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.dark_gray)), 0, multipleTableStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableMulti.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.strong_green)), multipleTableStr.length(), (multipleTableStr + multipleTableName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		multipleTableView.setText(spannableMulti);

		// Limit the scroll area to 120dp once the merged table list has been laid out
		multipleTableView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Both sides are in pixels; the scroll area is set to 120dp only when the text is
				// taller, so short lists keep their own height.
				if (multipleTableView.getHeight() > DensityUtils.dip2px(getContext(), 120.0F)) {
					multipleTableScroll.getLayoutParams().height = DensityUtils.dip2px(getContext(), 120.0F);
				}

				// The listener removes itself, so the height check runs on the first layout pass
				// only.
				multipleTableView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * Joins names with ", ": ["A1", "A2"] builds "A1, A2, ", then is cut at the last comma to give
	 * "A1, A2"; a null or empty list returns "".
	 */
	private String joinTableNames(List<TableBean> tableList) {
		String tableNames = "";
		int size = tableList == null ? 0 : tableList.size();
		for (int i = 0; i < size; i++) {
			TableBean tableBean = tableList.get(i);
			tableNames += tableBean.name + ", ";
		}

		if (!TextUtils.isEmpty(tableNames)) {
			tableNames = tableNames.substring(0, tableNames.lastIndexOf(","));
		}
		return tableNames;
	}

	/**
	 * The close branch sets no result, so the caller gets Android's default cancel code.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_single_table:
				setResult(RESULT_OK, new Intent().putExtra(SINGLE_TABLE, true));
				finish();
				break;
			case R.id.tv_multiple_table:
				setResult(RESULT_OK, new Intent().putExtra(SINGLE_TABLE, false));
				finish();
				break;
		}
	}

}
