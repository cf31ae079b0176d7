/*
 * Edits the first and second names of the category passed in the "categorybean" extra. On confirm,
 * an empty first name is rejected and unchanged names close the dialog. A changed first name is
 * checked against every cached category first. Otherwise both names are written to the "categorys"
 * row with operate_type "3", and the in-memory CategoryCache is updated before RESULT_OK is
 * returned.
 */
package com.dortevel.menu.ui.edit;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.ui.BaseActivity;

public class EditCategoryNameDialog extends BaseActivity {
	private CategoryBean category;

	private EditText categoryNameEdit;
	private EditText secondNameEdit;
	/**
	 * Stored in the operate_type column of a renamed row.
	 */
	public static final String OPERATE_TYPE_UPDATE = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_category_name);
		category = (CategoryBean) getIntent().getSerializableExtra("categorybean");
		initView();
	}

	private void initView() {
		categoryNameEdit = (EditText) findViewById(R.id.category_name);
		categoryNameEdit.setText(category.first_name);
		secondNameEdit = (EditText) findViewById(R.id.edit_category_name);
		secondNameEdit.setText(category.second_name);
	}

	// 单点事件
	public void onclick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.edit_name_cancel:
			finish();
			break;
		// 确定
		case R.id.edit_name_confirm:
			// Both inputs are trimmed, so " Soup " counts as an unchanged "Soup".
			String first_name = categoryNameEdit.getText().toString().trim();
			String second_name = secondNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(first_name)) {
				ToastUtils.showShortToast(getResources().getString(R.string.edit_first_name));
				return;
			} else {
				// Unchanged names finish without setting a result, so the caller receives a
				// cancel.
				if (first_name.equals(category.first_name) && second_name.equals(category.second_name)) {
					finish();
					return;
				} else if (!first_name.equals(category.first_name) && !second_name.equals(category.second_name)) {
					if (isNameDuplicate(first_name)) {
						ToastUtils.showShortToast(getResources().getString(R.string.edit_first_name_error));
						// On a duplicate only the first-name field is reset to the stored name;
						// the edited second name is kept.
						categoryNameEdit.setText(category.first_name);
						return;
					}
					saveCategoryName(first_name, second_name);
				} else if (!first_name.equals(category.first_name)) {
					if (isNameDuplicate(first_name)) {
						ToastUtils.showShortToast(getResources().getString(R.string.edit_first_name_error));
						categoryNameEdit.setText(category.first_name);
						return;
					} else {
						saveCategoryName(first_name, second_name);
					}
				} else if (!second_name.equals(category.second_name)) {
					saveCategoryName(first_name, second_name);
				}
			}

			break;
		// 默认
		default:
			break;
		}
	}

	private void saveCategoryName(String first_name, String second_name) {
		// Uses the same class lock as the other database writers in these activities.
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", first_name);
			values.put("second_name", second_name);
			values.put("operate_type", OPERATE_TYPE_UPDATE);
			db.update("categorys", values, "id=?", new String[] { category.id });
		}
		// The cache is updated after the database write, so later duplicate checks in
		// isNameDuplicate see the new name.
		CategoryCache.getCategoryById(category.id).first_name = first_name;
		CategoryCache.getCategoryById(category.id).second_name = second_name;
		updateCachedCategory(category.id, first_name, second_name);

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Scans all cached categories for an exact, case-sensitive match, e.g. "soup" does not match
	 * "Soup".
	 */
	private boolean isNameDuplicate(String first_name) {
		boolean flag = false;

		for (CategoryBean bean : CategoryCache.getCategories()) {
			if (first_name.equals(bean.first_name)) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	private void updateCachedCategory(String id, String first_name, String second_name) {

		for (CategoryBean bean : CategoryCache.getCategories()) {
			// The scan stops at the first category whose ID matches.
			if (id.equals(bean.id)) {
				bean.first_name = first_name;
				bean.second_name = second_name;
				break;
			}

		}

	}

}
