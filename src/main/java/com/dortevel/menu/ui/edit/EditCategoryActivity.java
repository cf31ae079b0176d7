/*
 * Lets the user reorder a cookbook's categories by dragging them in a grid. The categories for
 * "cookbook_id" are read from the database into the adapter. On save or back, the adapter's
 * current order is written back as seqno values 0 to n-1 in one transaction, and RESULT_OK is
 * returned. A RESULT_OK result for request 100 reloads the list from the database.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.BookCategoryDBUtils;
import com.dortevel.menu.support.view.scroll.DragGridView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.DraggableGridAdapter;

import java.util.ArrayList;

public class EditCategoryActivity extends BaseActivity {
	private DragGridView gridView;
	private DraggableGridAdapter<CategoryBean> categoryAdapter;

	/**
	 * Holds the same value 100 that onActivityResult checks as a literal.
	 */
	private final int requestCode = 100;

	private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
	boolean modified = false;
	private String cookBookId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_category_layout);
		setFinishOnTouchOutside(false);
		initView();
		initData();
	}

	private void initView() {
		gridView = (DragGridView) findViewById(R.id.userGridView);
	}

	private void initData() {

		cookBookId = getIntent().getStringExtra("cookbook_id");

		if (!TextUtils.isEmpty(cookBookId)) {
			categories = BookCategoryDBUtils.queryCookBookAllCategory(dbHelper, cookBookId);
			categoryAdapter = new DraggableGridAdapter<CategoryBean>(this, categories);
			gridView.setAdapter(categoryAdapter);
		}
	}

	@Override
	public void onBackPressed() {

		saveSequence();
		setResult(RESULT_OK);
		finish();

	}

	private void saveSequence() {

		// The order is read from the adapter, which reflects the user's drags.
		ArrayList<CategoryBean> categories = (ArrayList<CategoryBean>) categoryAdapter.getItems();

		// update the category order in the database
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// Only rows whose position changed are written. For example, dragging the item at
			// index 3 to index 0 gives items 0 to 3 the new seqno values 0 to 3, and later items
			// are left untouched.
			for (int i = 0; i < categories.size(); i++) {
				CategoryBean bean = categories.get(i);
				if (bean.seqno != i) {
					bean.seqno = i;
					BookCategoryDBUtils.insertOrUpdateCategorySeqNo(db, cookBookId, bean);
				}
			}
			// Marking the transaction successful before endTransaction commits all seqno updates
			// together; without it endTransaction rolls them back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	// 单点事件
	public void onclick(View v) {
		switch (v.getId()) {

		case R.id.category_save:
			saveSequence();
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 100:
				// The list is refilled in place rather than replaced, and then the adapter is told
				// to redraw.
				categories.clear();
				categories.addAll(BookCategoryDBUtils.queryCookBookAllCategory(dbHelper, cookBookId));
				categoryAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		}
	}

}
